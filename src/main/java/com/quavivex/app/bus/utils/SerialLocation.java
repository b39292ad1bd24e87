/*
 * Reads raw data from an external GPS module on a serial device and republishes it as
 * location-data events on the default event bus, which LocationProvider parses. onCreate opens the
 * port at 9600 baud, takes its streams and starts a reader thread. closeSerialPort sets the shared
 * stop flag and closes the streams and the port. The reader polls once a second and posts whatever
 * bytes are available as one string. get returns the single instance.
 */
package com.quavivex.app.bus.utils;

import android.os.SystemClock;

import com.quavivex.app.bus.event.EventLocationData;
import com.quavivex.serial.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 串口 外接GPS 数据监听
 */
public final class SerialLocation {

    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    /**
     * Written from the caller's thread and read by the reader loop, hence volatile.
     */
    private volatile boolean isStop = false;


    private static final int SERIAL_BAUDRATE = 9600;
    private static final String SERIAL_PATH = "/dev/ttyS3";

    private static final Logger logger = Logger.getLogger(SerialLocation.class);

    public static SerialLocation get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static SerialLocation INSTANCE = new SerialLocation();
    }

    private SerialLocation() {
    }

    public void closeSerialPort() {
        // Set before the streams close so the reader loop ends at its next check.
        isStop = true;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mSerialPort != null) {
                mSerialPort.close();
            }
            logger.debug("关闭串口成功！");
        } catch (IOException e) {
            logger.error("关闭串口异常：", e);
        }
    }

    public void onCreate() {
        try {
            mSerialPort = new SerialPort(new File(SERIAL_PATH), SERIAL_BAUDRATE);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mReadThread = new ReadThread();
            // Reset before starting, so reopening after closeSerialPort reads again.
            isStop = false;
            mReadThread.start();
            logger.debug(">>>>GPS 串口打开成功！");
        } catch (Exception e) {
            // If the port fails to open, no reader is started and the error is only printed.
            e.printStackTrace();
        }
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            logger.debug(">>>>启动外接GPS模块数据读取线程");
            while (!isStop && !isInterrupted()) {
                int size;
                try {
                    // The buffer is sized to the bytes available right now; with none available
                    // the read returns 0 and nothing is posted.
                    byte[] buffer = new byte[mInputStream.available()];
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        // A chunk can hold several sentences or part of one, and it is posted
                        // exactly as read, decoded with the platform default charset.
                        EventBus.getDefault().post(new EventLocationData(new String(buffer)));
                    }
                    // Pauses one second between polls, so incoming data is collected and read in
                    // batches of about one second.
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                    // Errors are logged and the loop keeps running until stopped.
                    logger.error("[ReadThread]:exception", e);
                }
            }
        }
    }
}
