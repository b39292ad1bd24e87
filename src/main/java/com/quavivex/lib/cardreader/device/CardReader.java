/*
 * Drives a serial card reader as an app-wide singleton. initWithCallback stores the callback,
 * picks the handshake command from the device type and starts a 20-second fault timer. It then
 * runs openReader on the calling thread, which tries a saved port, then a default port, then every
 * found device at each baud rate. A successful handshake write starts ReadThread, which polls the
 * port once a second and posts card numbers on the default EventBus as StringWrapper events.
 */
package com.quavivex.lib.cardreader.device;

import app.common.holder.StringWrapper;
import app.toast.StringUtils;
import app.toast.ToastUtils;
import app.toast.sound.SoundPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavivex.serial.SerialPort;
import com.quavivex.serial.SerialPortFinder;
import com.quavivex.serial.SerialPortHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class CardReader {
    private Logger LOGGER = Logger.getLogger(CardReader.class.getName());
    private SerialPort serialPort;
    private ReadThread readThread;
    private Callback callback;
    /**
     * ReadThread checks this on every loop; initWithCallback resets it to false.
     */
    private boolean stopped = false;
    /**
     * Set only by a successful tryConnect. The timeout timer and the end of openReader read it to
     * decide whether to report failure.
     */
    private boolean connected = false;
    /**
     * Tried in this order, so every device is tried at 115200 before any device is tried at 9600.
     */
    private int[] baudrates = {115200, 9600};
    /**
     * Replaced in initWithCallback according to DeviceType, and sent again by ReadThread when
     * certain frames arrive.
     */
    private String handshakeCmd = "AA0495FF1402";

    /**
     * When false, reportFault shows nothing.
     */
    private boolean faultEnabled = true;

    private CardReader() {
    }


    /**
     * Fixed fallback of /dev/ttyS2 at 115200; an exception while opening the port is caught and
     * counts as no connection.
     */
    private boolean tryDefaultPort() {
        //默认设备路径
        String defaultDevice = "/dev/ttyS2";
        try {
            return tryConnect(new SerialPort(defaultDevice, 115_200));
        } catch (Exception e) {
            return false;
        }
    }

    private boolean tryConfiguredPort(Context app) {
        SerialPort port = loadSavedPort(app);
        if (port != null) {
            return tryConnect(port);
        }
        return false;
    }

    /**
     * Returns true once the handshake is written without an exception; no reply is read here.
     * After a one-second wait the port becomes the active one and the read thread starts. On any
     * exception the port is closed.
     */
    private boolean tryConnect(SerialPort port) {
        try {
            SerialPortHelper.sendCmd(port, handshakeCmd);
            SystemClock.sleep(1000L);
            this.serialPort = port;
            this.connected = true;
            startReadThread();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("doTryConnectSerial: " + e.getMessage());
            try {
                port.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Stops at the first source that connects: saved port, then default port, then a scan. Only a
     * port found by the scan is saved, so the next start can use it directly. Each attempt blocks
     * for at least one second.
     */
    private void openReader(final Context app) {
        if (tryConfiguredPort(app)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (tryDefaultPort()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // 自动查找设备
        String[] devices = SerialPortFinder.getAllDevicesPath();
        // 找不到设备
        if (devices.length == 0) {
            ToastUtils.showShort("读卡器初始化失败：找不到串口设备");
            if (callback != null) {
                callback.onFail("找不到串口设备");
            }
            return;
        }
        // The outer loop is the baud rate, so with devices A and B the attempts run A@115200,
        // B@115200, A@9600, B@9600. /dev/ttyS1 is always skipped.
        for (int baudrate : baudrates) {
            for (String device : devices) {
                try {
                    if (device.equals("/dev/ttyS1")) {
                        continue;
                    }
                    SerialPort port = new SerialPort(device, baudrate);
                    if (tryConnect(port)) {
                        LOGGER.debug("读卡器打开成功:" + device + " baudrate:" + baudrate);
                        savePort(app, device, baudrate);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                } catch (IOException e) {
                    LOGGER.error("读卡器打开失败:" + e.getMessage());
                }
            }
        }
        if (!connected) {
            ToastUtils.showShort("读卡器初始化失败");
            if (callback != null) {
                callback.onFail("初始化失败");
            }
        }
    }

    /**
     * The holder class loads on the first call, so the single instance is created lazily and only
     * once.
     */
    public static CardReader getInstance() {
        return CardReader.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static CardReader INSTANCE = new CardReader();
    }

    private void reportFault() {
        if (faultEnabled) {
            ToastUtils.showShort("设备故障，读头接触不良");
        }
    }

    /**
     * A CountDownTimer needs a thread with a Looper, which is why initWithCallback posts this call
     * to the main looper.
     */
    private void startTimeout() {
        ConnectTimeoutTimer timer = new ConnectTimeoutTimer();
        timer.start();
    }

    private void startReadThread() {
        readThread = new ReadThread();
        readThread.start();
    }

    /**
     * Reads only the bytes already buffered, without waiting. When none are available, read
     * returns 0 and the method returns null. Each byte becomes two uppercase hex digits, so the
     * bytes 0xAA 0x05 give "AA05".
     */
    private String readData(SerialPort port) {
        try {
            InputStream in = port.getInputStream();
            int available = in.available();
            byte[] bytes = new byte[available];
            int readSize = in.read(bytes);
            if (readSize > 0) {
                StringBuilder temp = new StringBuilder();
                for (int i = 0; i < readSize; i++) {
                    String hex = String.format("%02x", bytes[i]).toUpperCase();
                    temp.append(hex);
                }
                String str = temp.toString();
                LOGGER.debug("读卡器读取数据:" + str);
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no device or baud rate has been saved, or when opening the saved port
     * throws.
     */
    private SerialPort loadSavedPort(Context app) {
        try {
            SharedPreferences preferences = app.getSharedPreferences("nfc_card_config", Context.MODE_PRIVATE);
            String device = preferences.getString("nfc_device", null);
            if (device == null || device.isEmpty()) {
                return null;
            }
            int baudrate = preferences.getInt("baudrate", -1);
            if (baudrate == -1) {
                return null;
            }
            return new SerialPort(device, baudrate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void savePort(Context app, String device, int baudrate) {
        SharedPreferences preferences = app.getSharedPreferences("nfc_card_config", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("nfc_device", device);
            editor.putInt("baudrate", baudrate);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context app, DeviceType type) {
        initWithCallback(app, type, true, null);
    }

    /**
     * Returns only after openReader finishes, which takes about a second for each port tried.
     * onStart fires before any attempt is made.
     */
    public void initWithCallback(Context app, DeviceType type, boolean faultEnabled, Callback callback) {
        this.callback = callback;
        this.faultEnabled = faultEnabled;
        this.stopped = false;
        if (type == DeviceType.HANDSET) {
            handshakeCmd = "AA0495FF1402";
        } else {
            handshakeCmd = "AA0495FF0801";
        }
        // Runs independently of openReader: if connected is still false after 20 seconds, the
        // fault toast appears even when onFail has already been sent.
        new Handler(Looper.getMainLooper()).post(() -> startTimeout());
        if (this.callback != null) {
            this.callback.onStart();
        }
        openReader(app.getApplicationContext());
    }

    public interface Callback {

        void onStart();

        void onFail(String msg);

        void onSuccess();
    }

    /**
     * Counts down 20 seconds with 2-second ticks that do nothing; only onFinish acts.
     */
    class ConnectTimeoutTimer extends CountDownTimer {

        ConnectTimeoutTimer() {
            super(1000 * 20, 1000 * 2);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (!connected) {
                reportFault();
            }
        }
    }


    /**
     * Loops until stopped is set or the thread is interrupted, sleeping one second between polls.
     * Exceptions are printed and the loop carries on.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            while (!stopped && !isInterrupted()) {
                try {
                    String cardNo = readData(serialPort);
                    if (cardNo != null) {
                        // Card frame: hex characters 6 to 13 hold four bytes of the card number.
                        // These pass through bytesToHexReversed, are parsed as base 16 and printed
                        // as ten decimal digits, so a parsed hex of 0000007B gives 123, posted as
                        // "0000000123".
                        if (cardNo.startsWith("AA0501")) {
                            SoundPlayer.getInstance().playPass();
                            String data = cardNo.substring(6, 14);
                            byte[] input = SerialPortHelper.hexStringToBytes(data);
                            String hex = StringUtils.bytesToHexReversed(input, 0, input.length);
                            long number = Long.parseLong(hex, 16);
                            cardNo = String.format(Locale.getDefault(), "%010d", number);
                            EventBus.getDefault().post(new StringWrapper(cardNo));
                        } else if (cardNo.startsWith("444B3") || cardNo.startsWith("444B3")) {
                            // These frames make the reader resend the handshake on the same port.
                            SerialPortHelper.sendCmd(serialPort, handshakeCmd);
                        }
                    }
                    SystemClock.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
