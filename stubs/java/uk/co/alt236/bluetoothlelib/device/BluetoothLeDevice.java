// Stand-in for uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice (Bluetooth LE library, not
// served by any registry): keeps the manufacturer specific data of the scan record.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

public class BluetoothLeDevice {

    private byte[] manufacturerData;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        // The scan record is a run of AD structures [length][type][length - 1 data bytes] that
        // ends at a length of 0 or at the end of the array.
        int i = 0;
        while (scanRecord != null && i < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xff;
            if (i + length >= scanRecord.length) {
                break;
            }
            if ((scanRecord[i + 1] & 0xff) == 0xff) {
                manufacturerData = Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length);
            }
            i += length + 1;
        }
    }

    /**
     * Data of the Manufacturer Specific Data structure (type 0xFF), or null if there is none.
     */
    public byte[] getManufacturerData() {
        return manufacturerData;
    }
}
