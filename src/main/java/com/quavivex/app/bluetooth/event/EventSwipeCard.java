/*
 * Immutable pairing of a card number with a DeviceManager, so a subscriber can answer on that same
 * reader, for example through the helper's two-argument speak.
 */
package com.quavivex.app.bluetooth.event;

import com.dk.bleNfc.DeviceManager;

public class EventSwipeCard {
    private final String cardNumber;
    private final DeviceManager deviceManager;

    public EventSwipeCard(DeviceManager deviceManager, String cardNumber) {
        this.deviceManager = deviceManager;
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
