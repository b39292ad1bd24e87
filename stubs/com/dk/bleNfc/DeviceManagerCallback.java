// Stand-in for the BLE NFC reader SDK (com.dk.bleNfc.DeviceManagerCallback), whose device, a
// Bluetooth card reader, can't be had here: what a DeviceManager reports; each method does nothing
// unless overridden. The callbacks run on the main thread (see DeviceManager).
package com.dk.bleNfc;

public class DeviceManagerCallback {

    /**
     * The answer to requestConnectBleDevice: whether the link is up.
     */
    public void onReceiveConnectBtDevice(boolean isConnected) {
    }

    /**
     * The link has dropped (requestDisConnectDevice, or the card file's line "off").
     */
    public void onReceiveDisConnectDevice(boolean isDisConnected) {
    }

    /**
     * A card found by the automatic search: cardType is 1 here, cardSn its UID in the reader's
     * byte order (as DeviceManager.getCard().uid), extra is empty.
     */
    public void onReceiveRfnSearchCard(boolean isSuccess, int cardType, byte[] cardSn, byte[] extra) {
    }
}
