/*
 * Application subclass that, on process start, registers Crashlytics and a Twitter kit with
 * Fabric, sets Roboto Regular as the default Calligraphy font, and starts TWRBeaconService. It
 * also holds process-wide state: a lazily built analytics Tracker, plus static slots for a beacon
 * device and an Impression that any component can set and read.
 */
package re.touchwa.connectIn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import re.touchwa.connectIn.everyware.model.Impression;
import re.touchwa.connectIn.everyware.service.TWRBeaconService;

import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationController extends Application {

	private static String USER_UUID = "";

	public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	private Tracker mTracker;
	private Twitter mTwitter;
	/**
	 * Static, so one value is shared by all callers for the process lifetime; it stays null until
	 * setiBeaconDevice is called.
	 */
	private static IBeaconDevice iBeaconDevice;
	private static Impression impression;

	@Override
	public void onCreate() {
		super.onCreate();

		TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
		// Kept in a field so getTwitter returns the same instance Fabric was initialised with.
		mTwitter = new Twitter(authConfig);
		Fabric.with(this, new Crashlytics(), mTwitter);

		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Roboto-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);

        // Runs on every process creation, not only on first launch.
        Intent serviceTWRBeacon = new Intent(this,TWRBeaconService.class);
        startService(serviceTWRBeacon);
	}

	public Twitter getTwitter() {
		return this.mTwitter;
	}

	/**
	 * Synchronized so concurrent first calls build only one Tracker; later calls return the cached
	 * instance.
	 */
	public synchronized Tracker getTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}

	public static IBeaconDevice getiBeaconDevice() {
		return iBeaconDevice;
	}

	public static void setiBeaconDevice(IBeaconDevice iBeaconDevice) {
		ApplicationController.iBeaconDevice = iBeaconDevice;
	}

	public static Impression getImpression() {
		return impression;
	}

	public static void setImpression(Impression impression) {
		ApplicationController.impression = impression;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
}
