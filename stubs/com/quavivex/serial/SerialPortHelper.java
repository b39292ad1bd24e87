package com.quavivex.serial;

import java.io.IOException;

/**
 * Stand-in for the serial-port library's helper (not served): hex commands to bytes on the port.
 */
public final class SerialPortHelper {

    private SerialPortHelper() {
    }

    /**
     * Writes the hex command, e.g. "AA0495FF1402", as bytes to the port.
     */
    public static void sendCmd(SerialPort port, String hexCmd) throws IOException {
        port.getOutputStream().write(hexStringToBytes(hexCmd));
        port.getOutputStream().flush();
    }

    /**
     * "AA05" gives bytes -86, 5.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
