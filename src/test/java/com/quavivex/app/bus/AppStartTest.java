/*
 * Checks, under Robolectric, what the application's start leaves behind once Robolectric has
 * created the App. It looks for a log4j file appender under the app's external logs directory and
 * checks the version name. It checks that PreferenceHelper writes into the shared preferences
 * named "app" and that the thread pool runs a task. It checks that the sound player's pool plays
 * the pass prompt and that the card-reader toast uses the app's white colour and dp_17 size. The
 * toast is read only after the main looper is idled.
 */
package com.quavivex.app.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import app.toast.PreferenceHelper;
import app.toast.PromptIds;
import app.toast.ThreadPoolUtils;
import app.toast.sound.SoundPlayer;

import com.quavivex.app.common.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.FileAppender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * App.onCreate (run by Robolectric) sets up logging, preferences, the thread pool, toast style and
     * sounds, and the card reader, which finds no serial device and says so.
     */
    @Test
    public void startSetsUpAppAndReportsMissingCardReader() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        String logDir = new File(app.getExternalFilesDir(null), "logs").getAbsolutePath();
        boolean logsToFile = false;
        // The flag is OR-ed over every root appender, so one file appender whose path starts with
        // the logs directory is enough; the instanceof check keeps console or other appenders out
        // of the cast.
        for (Object appender : Collections.list(Logger.getRootLogger().getAllAppenders())) {
            logsToFile |= appender instanceof FileAppender && ((FileAppender) appender).getFile().startsWith(logDir);
        }
        assertTrue(logsToFile);
        assertEquals("1.0", BaseApplication.versionName);
        PreferenceHelper.putValue("account", "bus01");
        // Mode 0 is MODE_PRIVATE; reading the preferences file directly shows where
        // PreferenceHelper wrote.
        assertEquals("bus01", app.getSharedPreferences("app", 0).getString("account", ""));

        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolUtils.execute(ran::countDown);
        // Waits at most five seconds for a pool thread to count down; await returns false on
        // timeout, which fails the assertion instead of hanging the test.
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        SoundPlayer.getInstance().playPass();
        // soundPool is private, so reflection reaches the pool to ask its shadow which sound ids
        // were played.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(SoundPlayer.getInstance())).wasResourcePlayed(PromptIds.pass));

        // Idling runs the main-looper work queued during start, which is where the card-reader
        // toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读卡器初始化失败：找不到串口设备", ShadowToast.getTextOfLatestToast());
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(android.R.id.message);
        assertEquals(app.getResources().getColor(R.color.white), message.getCurrentTextColor());
        // Text size is a float in pixels, so it is compared to the integer dimension with a 0.5 px
        // tolerance.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.dp_17), message.getTextSize(), 0.5f);
    }
}
