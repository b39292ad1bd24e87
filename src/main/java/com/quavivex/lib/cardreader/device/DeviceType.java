/*
 * Selects the reader model: HANDSET picks one handshake command and any other value picks the
 * other.
 */
package com.quavivex.lib.cardreader.device;

public enum DeviceType {
    HANDSET,
    PAD
}
