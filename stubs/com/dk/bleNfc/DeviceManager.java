// Stand-in for the BLE NFC reader SDK (com.dk.bleNfc.DeviceManager), whose device, a Bluetooth card
// reader, can't be had here. One DeviceManager is the link to one reader:
// - connect succeeds for a device bonded to the host Bluetooth adapter (see Scanner), and fails for
//   any other address; the answer comes to the callback on the main thread;
// - while connected, the automatic card search, the battery query (3.9 V) and speech are answered
//   at once on the caller's thread; speech is logged ("reader speaks: ...", log4j WARN and standard
//   output); not connected, they fail and nothing is spoken;
// - cards come from the text file named by the system property "blenfc.card.file": each line
//   appended is one card put on a reader, its UID in hex in the reader's byte order (card
//   0896111561 = 0x356993C9 is "C9936935"); the line "off" drops the link; blank lines and lines
//   starting with '#' are skipped. A connected reader with the automatic search on reads the next
//   line once a second, on the main thread (a Handler on the main looper), and hands a card to the
//   callback's onReceiveRfnSearchCard. The lines read are counted once for the process, so every
//   reader shares the one file and each line goes to one reader; the count starts again from 0
//   when the property names another file.
package com.dk.bleNfc;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dk.bleNfc.card.Card;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

public class DeviceManager {

    /** the answer to requestRfmAutoSearchCard */
    public interface AutoSearchCardListener {
        void onAutoSearchCard(boolean isSuccess);
    }

    /** the answer to requestBatteryVoltageDevice */
    public interface BatteryVoltageListener {
        void onBatteryVoltage(double voltage);
    }

    /** the answer to requestSpeak */
    public interface SpeakListener {
        void onSpeak(boolean isSuccess);
    }

    private static final String CARD_FILE_PROPERTY = "blenfc.card.file";
    private static final String LINE_OFF = "off";
    private static final int CARD_TYPE = 1;
    private static final double BATTERY_VOLTAGE = 3.9;
    private static final long POLL_MILLIS = 1000;

    private static final Logger logger = Logger.getLogger(DeviceManager.class);

    /** the card file being read and how many of its lines are consumed, for every reader */
    private static String cardFile;
    private static int consumedLines;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DeviceManagerCallback callback;
    /** the reader's address while the link is up, else null */
    private volatile String connectedAddress;
    private volatile Card card;

    public DeviceManager(Context context) {
    }

    public void setCallBack(DeviceManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Links to the reader at address if it is bonded to the host adapter; the answer goes to the
     * callback's onReceiveConnectBtDevice on the main thread.
     */
    public void requestConnectBleDevice(String address) {
        boolean bonded = false;
        for (BluetoothDevice device : Scanner.bondedDevices()) {
            bonded |= device.getAddress().equalsIgnoreCase(address);
        }
        if (bonded) {
            connectedAddress = address;
        }
        logger.debug("reader " + address + (bonded ? " connected" : " not bonded: not connected"));
        boolean connected = bonded;
        handler.post(() -> {
            DeviceManagerCallback cb = callback;
            if (cb != null) {
                cb.onReceiveConnectBtDevice(connected);
            }
        });
    }

    /**
     * Drops the link, if up; the callback's onReceiveDisConnectDevice follows on the main thread.
     */
    public void requestDisConnectDevice() {
        if (connectedAddress == null) {
            return;
        }
        logger.debug("reader " + connectedAddress + " disconnected");
        connectedAddress = null;
        handler.removeCallbacks(poll);
        handler.post(() -> {
            DeviceManagerCallback cb = callback;
            if (cb != null) {
                cb.onReceiveDisConnectDevice(true);
            }
        });
    }

    /**
     * Turns the automatic card search on or off (the two parameters are not applied here).
     * Succeeds while connected; the listener hears it at once.
     */
    public void requestRfmAutoSearchCard(boolean on, byte interval, byte mode, AutoSearchCardListener listener) {
        boolean connected = connectedAddress != null;
        handler.removeCallbacks(poll);
        if (connected && on) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
        if (listener != null) {
            listener.onAutoSearchCard(connected);
        }
    }

    /**
     * Answered at once while connected; not connected, the listener never hears.
     */
    public void requestBatteryVoltageDevice(BatteryVoltageListener listener) {
        if (connectedAddress != null && listener != null) {
            listener.onBatteryVoltage(BATTERY_VOLTAGE);
        }
    }

    /**
     * The reader speaks the text (logged) while connected; the listener, if any, hears whether it
     * did.
     */
    public void requestSpeak(String text, SpeakListener listener) {
        String address = connectedAddress;
        if (address != null) {
            logger.warn("reader speaks: " + text);
            System.out.println("reader speaks: " + text);
        } else {
            logger.debug("reader not connected, not spoken: " + text);
        }
        if (listener != null) {
            listener.onSpeak(address != null);
        }
    }

    /**
     * The card last found on this reader, or null.
     */
    public Card getCard() {
        return card;
    }

    /** the automatic search: one line of the card file a second while connected */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (connectedAddress == null) {
                return;
            }
            String line = nextLine();
            if (LINE_OFF.equalsIgnoreCase(line)) {
                logger.debug("card file: off");
                requestDisConnectDevice();
                return;
            }
            if (line != null) {
                byte[] uid = hexToBytes(line.replace(" ", ""));
                if (uid == null) {
                    logger.warn("card file: not a card UID in hex: " + line);
                } else {
                    logger.debug("card on reader " + connectedAddress + ": " + line);
                    card = new Card(uid);
                    DeviceManagerCallback cb = callback;
                    if (cb != null) {
                        cb.onReceiveRfnSearchCard(true, CARD_TYPE, uid, new byte[0]);
                    }
                }
            }
            if (connectedAddress != null) {
                handler.postDelayed(this, POLL_MILLIS);
            }
        }
    };

    /**
     * The next unread card line of the file the property names (blank and '#' lines are passed
     * over), or null when there is none yet.
     */
    private static synchronized String nextLine() {
        String file = System.getProperty(CARD_FILE_PROPERTY, "");
        if (!file.equals(cardFile)) {
            cardFile = file;
            consumedLines = 0;
        }
        if (file.isEmpty() || !Files.isRegularFile(Paths.get(file))) {
            return null;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.warn("can't read the card file " + file, e);
            return null;
        }
        while (consumedLines < lines.size()) {
            String line = lines.get(consumedLines++).trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    /** "C9936935" gives C9 93 69 35; null unless an even number of hex digits */
    private static byte[] hexToBytes(String hex) {
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]+")) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
