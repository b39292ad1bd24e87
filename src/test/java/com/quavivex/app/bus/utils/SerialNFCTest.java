/*
 * Tests SerialNFC under Robolectric, with a file at dev/ttyS2 in a temporary serial.root directory
 * standing in for the reader, and EventSwipeCard numbers collected from the default EventBus.
 * Bytes are appended to that file before and after onCreate. One test expects a card number and no
 * process kill. The other leaves the file empty and expects a kill and a fault toast within three
 * seconds of main-looper time.
 */
package com.quavivex.app.bus.utils;

import android.os.Looper;
import android.os.Process;

import com.quavivex.app.bus.event.EventSwipeCard;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The serial card reader of the middle generation, played by a file under serial.root. */
@RunWith(RobolectricTestRunner.class)
public class SerialNFCTest {
    private final List<String> cards = new ArrayList<>();
    private File reader;

    @Subscribe
    public void onCard(EventSwipeCard card) {
        // With a plain @Subscribe, onCard runs on the thread that posts the event, not on the test
        // thread, so the list is locked here and again where the test reads the first card.
        synchronized (cards) {
            cards.add(card.getCardNumber());
        }
    }

    @Before
    public void setUp() throws Exception {
        File root = Files.createTempDirectory("serial").toFile();
        reader = new File(root, "dev/ttyS2");
        reader.getParentFile().mkdirs();
        System.setProperty("serial.root", root.getPath());
        EventBus.getDefault().register(this);
        // as in a new process: no handshake seen yet
        Field handshake = SerialNFC.class.getDeclaredField("isAutoReadCard");
        handshake.setAccessible(true);
        handshake.set(SerialNFC.get(), false);
    }

    @After
    public void tearDown() {
        SerialNFC.get().closeSerialPort();
        EventBus.getDefault().unregister(this);
        System.clearProperty("serial.root");
    }

    private void append(int... bytes) throws Exception {
        // The file is opened in append mode, so each call adds to the bytes already written.
        // write(int) keeps only the low 8 bits of each value.
        try (FileOutputStream out = new FileOutputStream(reader, true)) {
            for (int b : bytes) {
                out.write(b);
            }
        }
    }

    @Test
    public void cardAfterTheHandshakeIsPosted() throws Exception {
        append(0xAA, 0x01, 0xFE);
        SerialNFC.get().onCreate();
        Thread.sleep(300);
        append(0xAA, 0x05, 0x01, 0x35, 0x69, 0x93, 0xC9);

        // Polls every 50 ms for up to 10 s. If no card has arrived by then, cards.get(0) throws
        // and fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (cards.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        synchronized (cards) {
            assertEquals("0896111561", cards.get(0));
        }
        // Advances the main looper by 3 s so that any delayed main-thread task due in that span
        // runs before the kill check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void silentReaderEndsTheApp() throws Exception {
        reader.createNewFile();
        SerialNFC.get().onCreate();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowToast.showedToast("设备故障，请重启应用或联系客服！"));
    }
}
