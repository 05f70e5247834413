/*
 * Runs a repeating Bluetooth LE scan loop that tells a server when a beacon with one fixed
 * proximity UUID comes into or goes out of range. Each start cancels any running scan, closes an
 * open impression and starts a window of about five seconds. At the end of each window the
 * collected iBeacons are checked and the next window is scheduled through the handler. Seeing the
 * beacon with no impression open posts a start request, and losing it with one open posts a stop
 * request. The processing flag holds back new requests while one is in flight. The current beacon
 * and impression live in ApplicationController statics, where other code can read them.
 */
package re.touchwa.connectIn.everyware.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;

import re.touchwa.connectIn.ApplicationController;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.everyware.model.Impression;
import re.touchwa.connectIn.util.Utils;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public class TWRBeaconService extends Service {

    /**
     * Static, so on the first start of a process both are still null. They are refreshed on each
     * start and before each start request, but a stop request uses whatever values were read last.
     */
    private static String USER_UUID = null;
    private static String USER_TOKEN = null;

    /**
     * Length of one scan window in milliseconds.
     */
    private long nominalTime = 5 * 1000;
    /**
     * Wall-clock time at which the last window ended; it stays 0 until the first window ends.
     */
    private long lastTimeUpdate = 0;
    /**
     * Set when a request is posted and cleared in its callback. While it is true,
     * checkIfWeFoundTheBeacon posts neither a start nor a stop request.
     */
    private boolean processing = false;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    /**
     * Beacons seen in the current window, one per major/minor pair; the list is cleared when each
     * window begins.
     */
    private LinkedHashSet<IBeaconDevice> mDeviceList = new LinkedHashSet<IBeaconDevice>();
    private boolean mScanning = false;
    private Handler mHandler = new Handler();

    static ApplicationController application;

    /**
     * Only beacons with this proximity UUID count as the target; the comparison ignores case.
     */
    private static final String IBEACON_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647897";

    /**
     * The single pending handler task: either the end of the current window or the start of the
     * next. It is reassigned at every step, so removeCallbacks on it cancels whichever task is
     * pending.
     */
    private Runnable mRunnable;

    /**
     * Stays null until the first start, which lets the restart path and onDestroy tell whether a
     * scan was ever set up.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // LeScanCallback scanning needs API 18, so older devices and devices without BLE return at
        // once and are not recreated by the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return START_NOT_STICKY;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return START_NOT_STICKY;
        }

        // A repeated start ends the running window and scan before it starts its own.
        if (mLeScanCallback != null) {
            mHandler.removeCallbacks(mRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        // Device scan callback.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

                final BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
                final BeaconType beaconType = BeaconUtils.getBeaconType(deviceLe);

                // Records that are not iBeacons are ignored.
                if (beaconType == BeaconType.IBEACON) {

                    final IBeaconDevice iBeacon = new IBeaconDevice(deviceLe);
                    boolean found = false;

                    // Duplicates are detected by major and minor only, not by UUID, and the first
                    // sighting in a window is the one kept. A beacon with another UUID that is
                    // seen first with the same major and minor therefore hides the target for that
                    // window.
                    for (final IBeaconDevice iBeaconDevice : mDeviceList) {
                        if (iBeaconDevice.getMajor() == iBeacon.getMajor() && iBeaconDevice.getMinor() == iBeacon.getMinor()) {
                            found = true;
                        }
                    }

                    if (!found) {
                        mDeviceList.add(iBeacon);
                    }
                }

            }
        };

        // Clears a flag that may have been left set by a request in flight before the restart, so
        // the new loop can post requests.
        processing = false;

        ApplicationController.setiBeaconDevice(null);

        // A leftover impression is closed with the user id and token from the previous start,
        // because they are refreshed only after this. On a process's first start both are null and
        // nothing is posted, but the impression is dropped either way.
        if (ApplicationController.getImpression() != null) {
            stopImpression(ApplicationController.getImpression());
            ApplicationController.setImpression(null);
        }

        application = (ApplicationController)getApplication();

        USER_UUID  = Utils.getUserUUID(TWRBeaconService.this);
        USER_TOKEN = Utils.getGCMToken(TWRBeaconService.this);

        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // If Bluetooth is off, no window is scheduled, and the loop stays idle until the next
        // start.
        scanLeDevice(mBluetoothAdapter.isEnabled());

        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scanLeDevice(final boolean enable) {

        mDeviceList.clear();

        long currentTime = System.currentTimeMillis();
        // Time left in the current 5000 ms cycle. After a window ends, lastTimeUpdate has just
        // been set, so a call 3 ms later gives 5000 - 3 = 4997. On the very first call
        // lastTimeUpdate is 0, so the value is hugely negative; Handler treats it as 0, and the
        // first window ends almost at once with nothing seen.
        long fInterval = (nominalTime - (currentTime - lastTimeUpdate));

        if (enable) {

            mRunnable = new Runnable() {
                public void run(){
                    try {
                        mHandler.removeCallbacks(mRunnable);
                        lastTimeUpdate = System.currentTimeMillis();
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        // Judges the finished window's sightings after scanning has stopped.
                        checkIfWeFoundTheBeacon(mDeviceList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Because this is in finally, the next window is scheduled even if
                        // stopping or checking throws. It is posted through the handler and stored
                        // in mRunnable so that a restart or onDestroy can cancel it.
                        mRunnable = new Runnable() {
                            public void run(){
                                // Bluetooth state is read again for every window, so turning
                                // Bluetooth off ends the loop here.
                                scanLeDevice(mBluetoothAdapter.isEnabled() );
                            }
                        };
                        mHandler.postDelayed(mRunnable, 0);
                    }
                }
            };
            // The end of the window is scheduled before scanning starts.
            mHandler.postDelayed(mRunnable, fInterval);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);

        } else {
            // Stops any scan under the current callback and schedules no window, so the loop
            // stops.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // The scan loop ends with the service.
        if (mLeScanCallback != null) {
            mHandler.removeCallbacks(mRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        super.onDestroy();
    }

    /**
     * Because the loop overwrites on each match, the last matching beacon in insertion order is
     * kept. The result, possibly null, is published every window, even while a request is in
     * flight. Beacon seen with no impression leads to a start request; beacon gone with an
     * impression open leads to a stop request; any other case does nothing. A skipped case is
     * tried again on the next window, about 5 s later.
     */
    private void checkIfWeFoundTheBeacon (final LinkedHashSet<IBeaconDevice> iBeaconDevices) {

        IBeaconDevice beaconDevice = null;

        for (final IBeaconDevice device : iBeaconDevices) {
            if (device.getUUID().equalsIgnoreCase(IBEACON_UUID)) {
                beaconDevice = device;
            }
        }

        ApplicationController.setiBeaconDevice(beaconDevice);

        if (!isProcessing()) {
            if (beaconDevice != null && ApplicationController.getImpression() == null) {
                startImpression(beaconDevice);
            } else if (beaconDevice == null && ApplicationController.getImpression() != null) {
                stopImpression(ApplicationController.getImpression());
            }
        }
    }

    private void startImpression(final IBeaconDevice beaconDevice) {

        final JsonObject json = new JsonObject();
        // Epoch time in seconds with a millisecond fraction; for example, 1500 ms becomes 1.5.
        final double starting_time = System.currentTimeMillis() / 1000.0;

        final String packageName = Utils.getPackageName(TWRBeaconService.this);
        byte[] data = new byte[0];

        try {
            // Every Java platform must support UTF-8, so the catch and the empty-array fallback
            // are not reached in practice.
            data = packageName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The application id sent to the server is the package name in Base64, without line
        // breaks.
        final String application_id = Base64.encodeToString(data, Base64.NO_WRAP);

        // Re-read so that a token obtained after start is used. If either value is missing,
        // nothing is posted and processing stays false, so the next window tries again.
        USER_UUID = Utils.getUserUUID(TWRBeaconService.this);
        USER_TOKEN = Utils.getGCMToken(TWRBeaconService.this);

        if (USER_UUID != null && USER_TOKEN != null) {
            try {
                final JsonObject impression = new JsonObject();
                final JsonObject poi = new JsonObject();

                poi.addProperty("name", "Scrivania Demo");
                // The beacon's UUID is sent in upper case along with its major and minor.
                poi.addProperty("uuid", beaconDevice.getUUID().toUpperCase());
                poi.addProperty("major", beaconDevice.getMajor());
                poi.addProperty("minor", beaconDevice.getMinor());

                impression.addProperty("starting_time", starting_time);
                impression.addProperty("user_uuid", USER_UUID);
                impression.addProperty("application_id", application_id);
                impression.addProperty("token", USER_TOKEN);
                impression.add("poi", poi);
                json.add("impression", impression);

                postJsonToServerWithEndpoint(json, getResources().getString(R.string.START_IMPRESSION), new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        // On a network error no impression is stored, so the next window that
                        // still sees the beacon posts another start.
                        if (e != null) {
                            e.printStackTrace();
                            processing = false;
                        } else {
                            try {
                                final JsonObject jsonImpression = result.getAsJsonObject("impression");
                                // The response must carry impression.id as an int and
                                // impression.user_uuid. If either is missing, the exception is
                                // caught, no impression is stored, and a later window retries.
                                final Impression newImpression = new Impression(jsonImpression.get("id").getAsInt(), jsonImpression.get("user_uuid").getAsString());
                                ApplicationController.setImpression(newImpression);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            processing = false;
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopImpression(final Impression impression) {

        final JsonObject json = new JsonObject();
        final double ending_time = System.currentTimeMillis() / 1000.0;

        // Uses the cached values without refreshing them. If either is null, nothing is posted,
        // and a call from the window check leaves the impression open for the next window to
        // retry.
        if (USER_UUID != null && USER_TOKEN != null) {
            try {
                final JsonObject jsonImpression = new JsonObject();

                jsonImpression.addProperty("ending_time", ending_time);
                jsonImpression.addProperty("user_uuid", USER_UUID);
                jsonImpression.addProperty("impression_id", impression.getId());

                json.add("impression", jsonImpression);

                postJsonToServerWithEndpoint(json, getResources().getString(R.string.STOP_IMPRESSION), new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        if (e != null) {
                            e.printStackTrace();
                            processing = false;
                        } else {
                            try {
                                // The impression is cleared only if the response has one of these
                                // two keys. Otherwise, or on an error, it stays open and the next
                                // window without the beacon posts the stop again.
                                if (result.has("impressios") || result.has("impression")) {
                                    ApplicationController.setImpression(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            processing = false;
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postJsonToServerWithEndpoint(final JsonObject jsonObject, final String url, final FutureCallback<JsonObject> callback){

        // Set before sending and cleared only by the request callbacks.
        processing = true;

        // Ion sends the JSON as the request body and parses the reply as a JSON object. The
        // callback receives either an exception or that object.
        Ion.with(TWRBeaconService.this)
                .load(url)
                .setJsonObjectBody(jsonObject)
                .asJsonObject()
                .setCallback(callback);
    }

    public boolean isProcessing() {
        return processing;
    }
}
