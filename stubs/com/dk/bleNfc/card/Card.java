// Stand-in for the BLE NFC reader SDK (com.dk.bleNfc.card.Card), whose device, a Bluetooth card
// reader, can't be had here: the card last found on the reader, by its UID.
package com.dk.bleNfc.card;

public class Card {

    /** the UID in the reader's byte order: card 0896111561 (0x356993C9) is C9 93 69 35 */
    public byte[] uid;

    public Card(byte[] uid) {
        this.uid = uid;
    }

    /**
     * The UID as upper-case hex in the reader's byte order, e.g. "C9936935".
     */
    public String uidToString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : uid) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
