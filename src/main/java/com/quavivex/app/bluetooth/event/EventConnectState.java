/*
 * Immutable connect result carrying a reader's MAC address and whether it connected, which
 * ConnectActivity matches against its listed rows.
 */
package com.quavivex.app.bluetooth.event;

public class EventConnectState {
    private final boolean isConnected;
    private final String address;

    public EventConnectState(String address, boolean isConnected) {
        this.address = address;
        this.isConnected = isConnected;
    }

    public String getAddress() {
        return address;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
