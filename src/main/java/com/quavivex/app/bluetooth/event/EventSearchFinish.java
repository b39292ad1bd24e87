/*
 * Immutable scan result holding the device list; the helper always posts a fresh list here, never
 * null.
 */
package com.quavivex.app.bluetooth.event;

import com.quavivex.app.bluetooth.model.BluetoothInfo;

import java.util.List;

public class EventSearchFinish {
    private final List<BluetoothInfo> devices;

    public EventSearchFinish(List<BluetoothInfo> devices) {
        this.devices = devices;
    }

    public List<BluetoothInfo> getDevices() {
        return devices;
    }
}
