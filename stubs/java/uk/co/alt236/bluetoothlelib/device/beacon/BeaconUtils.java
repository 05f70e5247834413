// Stand-in for uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils (Bluetooth LE library).
package uk.co.alt236.bluetoothlelib.device.beacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class BeaconUtils {

    /**
     * IBEACON when the manufacturer data has at least 25 bytes and starts with 4C 00 02 15 (Apple
     * company id 0x004C little-endian, iBeacon type 0x02, remaining length 0x15).
     */
    public static BeaconType getBeaconType(BluetoothLeDevice device) {
        byte[] data = device.getManufacturerData();
        if (data != null && data.length >= 25 && data[0] == 0x4C && data[1] == 0x00 && data[2] == 0x02 && data[3] == 0x15) {
            return BeaconType.IBEACON;
        }
        return BeaconType.NOT_A_BEACON;
    }
}
