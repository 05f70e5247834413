// Stand-in for uk.co.alt236.bluetoothlelib.device.beacon.BeaconType (Bluetooth LE library).
package uk.co.alt236.bluetoothlelib.device.beacon;

public enum BeaconType {
    IBEACON,
    NOT_A_BEACON
}
