// Stand-in for uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice (Bluetooth LE
// library): decodes UUID, major and minor from the iBeacon manufacturer data.
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;

public class IBeaconDevice {

    private final String uuid;
    private final int major;
    private final int minor;

    public IBeaconDevice(BluetoothLeDevice device) {
        if (BeaconUtils.getBeaconType(device) != BeaconType.IBEACON) {
            throw new IllegalArgumentException("Device is not an iBeacon");
        }
        byte[] d = device.getManufacturerData();
        StringBuilder hex = new StringBuilder();
        for (int i = 4; i < 20; i++) {
            if (i == 8 || i == 10 || i == 12 || i == 14) {
                hex.append('-');
            }
            hex.append(String.format("%02x", d[i] & 0xff));
        }
        uuid = hex.toString();
        major = (d[20] & 0xff) << 8 | d[21] & 0xff;
        // Byte 24, the calibrated TX power, is left unread; the library's IBeaconDevice also
        // reports it and an estimated distance.
        minor = (d[22] & 0xff) << 8 | d[23] & 0xff;
    }

    public String getUUID() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
