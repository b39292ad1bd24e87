package com.quavivex.serial;

/**
 * Stand-in for the serial-port library's device finder (not served): lists the device paths given
 * by the system property "serial.devices" (comma-separated); none when it is unset.
 */
public final class SerialPortFinder {

    private SerialPortFinder() {
    }

    public static String[] getAllDevicesPath() {
        String devices = System.getProperty("serial.devices", "").trim();
        return devices.isEmpty() ? new String[0] : devices.split("\\s*,\\s*");
    }
}
