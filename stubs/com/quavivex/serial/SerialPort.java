package com.quavivex.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial-port library (not served): opens the device path with plain file
 * streams, so a pipe, pty or file plays the device. The baud rate is not applied.
 * <ul>
 * <li>The system property "serial.root" (a directory), when set, puts every device path under it:
 * with serial.root=/tmp/run, "/dev/ttyS2" opens "/tmp/run/dev/ttyS2".</li>
 * <li>When the device is a regular file, the file plays only the device's side: the app reads it,
 * and what the app sends is appended to "&lt;device&gt;.out" beside it (else the reader would read
 * back its own commands). A pipe or pty is written directly.</li>
 * </ul>
 */
public class SerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate) throws IOException {
        String root = System.getProperty("serial.root", "").trim();
        if (!root.isEmpty()) {
            device = new File(root, device.getPath());
        }
        inputStream = new FileInputStream(device);
        try {
            File output = device.isFile() ? new File(device.getPath() + ".out") : device;
            outputStream = new FileOutputStream(output, true);
        } catch (IOException e) {
            inputStream.close();
            throw e;
        }
    }

    public SerialPort(String device, int baudrate) throws IOException {
        this(new File(device), baudrate);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() throws IOException {
        inputStream.close();
        outputStream.close();
    }
}
