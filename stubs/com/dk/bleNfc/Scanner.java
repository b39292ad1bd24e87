// Stand-in for the BLE NFC reader SDK (com.dk.bleNfc.Scanner), whose device, a Bluetooth card
// reader, can't be had here: a scan reports the host Bluetooth adapter's bonded devices (under
// Robolectric, those set on the shadow adapter), each with signal strength -60, and ends after the
// time given. Nothing is found while the adapter is missing or off. The callbacks run on the main
// thread.
package com.dk.bleNfc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class Scanner {

    /** the signal strength reported for every device found */
    static final int RSSI = -60;

    private static final Logger logger = Logger.getLogger(Scanner.class);

    private final ScannerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean scanning;

    public Scanner(Context context, ScannerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Reports the bonded devices at once, then ends the scan after timeMillis; ignored while a scan
     * runs.
     */
    public void startScan(long timeMillis) {
        if (scanning) {
            return;
        }
        scanning = true;
        handler.post(() -> {
            for (BluetoothDevice device : bondedDevices()) {
                callback.onReceiveScanDevice(device, RSSI, new byte[0]);
            }
        });
        handler.postDelayed(() -> {
            scanning = false;
            callback.onScanDeviceStopped();
        }, timeMillis);
    }

    /**
     * The host adapter's bonded devices; none when the adapter is missing or off.
     */
    static Set<BluetoothDevice> bondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return Collections.emptySet();
        }
        try {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            return devices == null ? Collections.emptySet() : new LinkedHashSet<>(devices);
        } catch (SecurityException e) {
            logger.warn("no permission to list the bonded devices", e);
            return Collections.emptySet();
        }
    }
}
