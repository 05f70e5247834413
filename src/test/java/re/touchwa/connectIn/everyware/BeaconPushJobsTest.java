/*
 * Tests the beacon service and the push listener under Robolectric, with the EventServer stub
 * standing in for the backend. Setup starts the server, clears the impression held in
 * ApplicationController, and enables a Bluetooth LE adapter on which the service can register a
 * scan callback. The beacon test moves through scan windows by advancing the main looper clock. It
 * feeds raw advertisement records to every registered LeScanCallback, then polls until the
 * impression the service posted appears in ApplicationController and later clears. The push test
 * starts the GCM listener with a RECEIVE intent and inspects the notification it posts.
 */
package re.touchwa.connectIn.everyware;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import re.touchwa.connectIn.ApplicationController;
import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SplashActivity;
import re.touchwa.connectIn.everyware.service.TWRBeaconService;
import re.touchwa.connectIn.gcm.TWRGcmListenerService;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.GCMPreferences;
import re.touchwa.connectIn.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeaconPushJobsTest extends AppTestCase {

    /** iBeacon test vector: uuid FDA50693-A4E2-4FB1-AFCF-C6EB07647897, major 10001, minor 19641. */
    private static final String EVENT_BEACON = "0201061AFF4C000215FDA50693A4E24FB1AFCFC6EB0764789727114CB9C5";

    /**
     * Handle returned by EventServer.start. The beacon test reads from it the impressions the
     * service posted.
     */
    private EventServer server;
    /**
     * Adapter whose shadow is enabled in setup. It also holds the scan callbacks the service
     * registers, which scan() calls directly.
     */
    private BluetoothAdapter adapter;

    @Before
    public void startServerAndBluetooth() {
        server = EventServer.start();
        // Clears the static impression first, so the later wait for a non-null impression can only
        // be met by this test's sighting.
        ApplicationController.setImpression(null);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    /**
     * Turns a hex string into bytes, two digits per byte, inside a fixed 62-byte array. Bytes past
     * the string stay zero, so EVENT_BEACON's 60 digits fill bytes 0 to 29. An odd-length string
     * drops its last digit, and more than 124 digits would overrun the array.
     */
    private static byte[] record(String hex) {
        byte[] data = new byte[62];
        for (int i = 0; i < hex.length() / 2; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /**
     * Gives the same record to every callback registered right now, from one fixed device address
     * at RSSI -60. With no callback registered, nothing happens.
     */
    private void scan(String hex) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, record(hex));
        }
    }

    /** Ends the current scan window; the next one starts at once. */
    private void endWindow() {
        // Advances the main looper clock five seconds and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Keeps the main looper going (Ion calls back on it) until the condition holds. */
    private void await(Callable<Boolean> condition) throws Exception {
        // Allows at most 400 rounds of idling plus a 10 ms sleep, so roughly four seconds, before
        // the final assertion fails.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void beaconInSightOpensAnImpressionAndLeavingClosesIt() throws Exception {
        // Stores the GCM token before the service runs. The posted impression must carry it back
        // as "token-1".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GCMPreferences.USER_GCM_TOKEN, "token-1").commit();
        // At boot the process starts (ApplicationController starts the service) and the receiver
        // starts it again.
        Intent appStart = shadowOf((Application) context).getNextStartedService();
        assertEquals(TWRBeaconService.class.getName(), appStart.getComponent().getClassName());
        // The broadcast is handled on the main looper, so that looper is idled before the second
        // started service is read.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent bootStart = shadowOf((Application) context).getNextStartedService();
        assertEquals(TWRBeaconService.class.getName(), bootStart.getComponent().getClassName());

        // The system lists the started service as running (Ion checks that before it posts).
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Only the first intent's component is listed. The check at 98 and the one at 102 show
        // that both starts name the same service class.
        running.service = appStart.getComponent();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Both starts go to this one instance (ids 1 and 2). The callback count below proves that
        // the second start did not register a second scan callback.
        ServiceController<TWRBeaconService> service = Robolectric.buildService(TWRBeaconService.class, appStart).create().startCommand(0, 1);
        endWindow();
        service.withIntent(bootStart).startCommand(0, 2);
        endWindow();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        // Another beacon's advertisement and a record that is no beacon start nothing: the first
        // impression is the event beacon's.
        scan("0201061AFF4C000215E2C56DB5DFFB48D2B060D0F5A71096E027114CB9C5");
        scan("020106030334120000");
        endWindow();

        scan(EVENT_BEACON);
        // Seconds with a fraction, taken right after the sighting. The starting_time check below
        // allows two seconds either way.
        double now = System.currentTimeMillis() / 1000.0;
        endWindow();
        await(() -> ApplicationController.getImpression() != null);
        JSONArray impressions = server.impressions();
        assertEquals(1, impressions.length());
        JSONObject start = impressions.getJSONObject(0);
        assertEquals(Utils.getUserUUID(context), start.getString("user_uuid"));
        assertEquals("token-1", start.getString("token"));
        assertEquals(10001, start.getJSONObject("poi").getInt("major"));
        assertEquals(19641, start.getJSONObject("poi").getInt("minor"));
        assertEquals(now, start.getDouble("starting_time"), 2);
        // The id kept in ApplicationController must equal the id the server gave the impression it
        // received.
        assertEquals(start.getInt("id"), ApplicationController.getImpression().getId());

        // Still in sight: no second start. Then a window without it closes the impression.
        scan(EVENT_BEACON);
        endWindow();
        // The first endWindow closes the window that still saw the beacon. This second one passes
        // without any sighting, and that empty window is what ends the impression.
        endWindow();
        await(() -> ApplicationController.getImpression() == null);
        JSONObject stopped = server.impressions().getJSONObject(0);
        // Still one record: closing filled in ending_time on the same impression instead of
        // posting another.
        assertEquals(1, server.impressions().length());
        assertTrue(stopped.has("ending_time"));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "000000000001")
                .putExtra("message", "La plenaria inizia alle 10:30");
        // The stub GcmListenerService passes this intent's "from" extra and its extras to
        // onMessageReceived within startCommand. The notification therefore exists as soon as this
        // line returns.
        Robolectric.buildService(TWRGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("La plenaria inizia alle 10:30", shadowOf(notification).getContentText());
        // The content intent's saved intent is what a tap would launch. It must target
        // SplashActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
