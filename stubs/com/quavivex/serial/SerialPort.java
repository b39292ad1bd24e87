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
 */
public class SerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate) throws IOException {
        inputStream = new FileInputStream(device);
        try {
            outputStream = new FileOutputStream(device, true);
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
