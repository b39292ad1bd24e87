package com.quavivex.app.bluetooth.model;

import android.bluetooth.BluetoothDevice;

/**
 * A reader found by a scan: its device, signal strength and whether it is linked. Two infos are
 * equal when their devices have the same address, so a new scan's row replaces the old one.
 */
public class BluetoothInfo {
    private BluetoothDevice device;
    private int rssi;
    private boolean connected;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    private String address() {
        return device == null ? null : device.getAddress();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String address = address();
        return address != null && address.equals(((BluetoothInfo) o).address());
    }

    @Override
    public int hashCode() {
        String address = address();
        return address == null ? 0 : address.hashCode();
    }
}
