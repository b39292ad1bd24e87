// Stand-in for the BLE NFC reader SDK (com.dk.bleNfc.ScannerCallback), whose device, a Bluetooth
// card reader, can't be had here: what a Scanner reports, on the main thread (see Scanner).
package com.dk.bleNfc;

import android.bluetooth.BluetoothDevice;

public interface ScannerCallback {

    /**
     * One device found; scanRecord is empty here.
     */
    void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * The scan has ended.
     */
    void onScanDeviceStopped();
}
