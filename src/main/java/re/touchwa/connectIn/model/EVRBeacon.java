/*
 * Pairs a scanned iBeacon device with a timestamp supplied by the caller. checkIfBeaconIsEqual
 * treats two beacons as the same by their major and minor numbers alone.
 */
package re.touchwa.connectIn.model;

import java.io.Serializable;

import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public class EVRBeacon implements Serializable {

    private IBeaconDevice beaconDevice;
    private long timestamp;

    public EVRBeacon(IBeaconDevice beaconDevice, long timestamp) {
        this.beaconDevice = beaconDevice;
        this.timestamp = timestamp;
    }

    public IBeaconDevice getBeaconDevice() {
        return this.beaconDevice;
    }

    public void setBeaconDevice(IBeaconDevice beaconDevice) {
        this.beaconDevice = beaconDevice;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Other fields of the device are not compared. A null argument, or a null device inside one,
     * throws NullPointerException.
     */
    public static boolean checkIfBeaconIsEqual(EVRBeacon beacon1, EVRBeacon beacon2) {

        IBeaconDevice b1 = beacon1.getBeaconDevice();
        IBeaconDevice b2 = beacon2.getBeaconDevice();

        return (b1.getMinor() == b2.getMinor() && b1.getMajor() == b2.getMajor());
    }

}
