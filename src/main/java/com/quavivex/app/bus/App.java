/*
 * Application class. On configure it turns on HTTP client debugging and opens the account's
 * database store when a token and account are saved. It then sets up the card reader and, for
 * modes other than 2 and 4, starts a background watchdog thread. Every 5 seconds the watchdog
 * posts a dimming task to the main thread once 30 seconds pass without a recorded interaction. It
 * posts a shutdown that finishes activities and kills the process once the configured timeout has
 * elapsed since startTime. onEnterForeground stamps a fresh interaction time, which lets the
 * dimming check fire again later.
 */
package com.quavivex.app.bus;

import app.toast.AppContext;
import app.toast.PreferenceHelper;
import app.toast.ScreenBrightnessUtils;
import app.toast.StringUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.db.DbHelper;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.http.RetrofitClient;
import com.quavivex.lib.cardreader.device.CardReader;
import com.quavivex.lib.cardreader.device.DeviceType;
import app.core.media.speech.SpeechManager;

import java.util.List;

public final class App extends BaseApplication {

    public static int pmDirection = 1;
    public static String productType = "";

    /**
     * app 自动关闭超时时间
     */
    public static volatile int autoCloseTimeout = 30;
    public static int amDirection = 0;
    /**
     * The oldest main screen's bus mode: 1 boarding, 0 dropping off, -1 not known yet.
     */
    public static int onBus = -1;

    /**
     * Created with the application but started only from onConfigure, and only when the mode
     * allows it and the saved timeout is positive; a Thread instance can be started once.
     */
    private final Thread autoCloseThread = new AutoCloseThread();

    @Override
    public void onConfigure() {
        super.onConfigure();
        RetrofitClient.debug = true;
        initAccountDatabase();

        // Mode 3 skips card reader setup, mode 1 uses the handset reader and other modes the pad
        // reader; modes 2 and 4 then return before the watchdog is set up.
        final Integer appMode = AppModeConstants.DEFAULT_MODE;
        if (appMode != 3) {
            CardReader.getInstance().init(this, (appMode == 1 ?
                    DeviceType.HANDSET : DeviceType.PAD));
        }

        if (appMode == 2 || appMode == 4) {
            return;
        }

        // The preference is in minutes: the default 30 becomes 30 * 60 * 1000 = 1,800,000 ms. Zero
        // or a negative value leaves the thread unstarted and autoCloseTimeout at its initial
        // value.
        final int time = PreferenceHelper.getInt("key_auto_close_app_time", 30);
        if (time > 0) {
            autoCloseTimeout = time * 60 * 1000;
            autoCloseThread.start();
        }
    }

    @Override
    public void onEnterForeground() {
        super.onEnterForeground();
        // A positive timestamp re-enables the watchdog's idle check, which ScreenRestoreTask turns
        // off by setting it to 0 after dimming.
        lastInteractionTime = System.currentTimeMillis();
        Activity activity = this.getTopActivity();
        if (activity != null) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system brightness, so only
            // a window with an explicit override is reset.
            if (brightness >= 0) {
                ScreenBrightnessUtils.resetScreenBrightness(activity);
            }
        }
    }

    @Override
    public void onEnterBackground() {
        super.onEnterBackground();
    }

    private void initAccountDatabase() {
        final String token = PreferenceHelper.getString("token");
        final String account = PreferenceHelper.getString("account");
        // The store is opened only when both saved values are non-blank; the account is passed
        // with the generated ObjectBox builder to pick the store.
        if (StringUtils.isBlank(token) || StringUtils.isBlank(account)) {
            return;
        }
        DbHelper.getInstance().initBoxStore(getApplicationContext(), account,
                MyObjectBox.builder());
    }

    @Override
    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    @Override
    public void initBugly() {
        super.initBugly();
        productType = "bus_pad";

        SpeechManager.getInstance().init(this, "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    @Override
    protected String getBaseUrl() {
        return getString(R.string.app_name);
    }

    /**
     * Loops without a stop condition, so it ends only when exitApp kills the process; all UI work
     * goes through mainHandler because windows and activities must be touched on the main thread.
     */
    private static class AutoCloseThread extends Thread {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * One instance is reused; each qualifying poll posts it again while lastInteractionTime
         * stays positive.
         */
        private final ScreenRestoreTask screenRestoreTask = new ScreenRestoreTask();

        @Override
        public void run() {
            while (true) {
                try {
                    // 超过30秒无操作时调暗屏幕
                    if (lastInteractionTime > 0 && System.currentTimeMillis() - lastInteractionTime >= 30 * 1000 &&
                            activities.size() > 0) {
                        mainHandler.post(screenRestoreTask);
                    }
                    if (autoCloseTimeout <= 0) {
                        autoCloseTimeout = 30;
                    }
                    // Elapsed time is counted from startTime, not lastInteractionTime; with the
                    // default 1,800,000 ms this fires about 30 minutes after startTime, detected
                    // within one poll.
                    if (System.currentTimeMillis() - startTime >= autoCloseTimeout) {
                        exitApp();
                    }
                    // The 5-second sleep bounds how late dimming or shutdown can be noticed.
                    Thread.sleep(1000 * 5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the main thread: it shows the navigation bar, finishes every listed activity,
         * and kills the process in finally, so an exception while finishing still ends the app.
         */
        private void exitApp() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        App.getInstance().showNavigationBar();
                        List<Activity> activityList = AppContext.getActivities();
                        for (Activity activity : activityList) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }

        /**
         * Dims the top activity's screen and zeroes lastInteractionTime so the idle check stays
         * off until a new time is stamped; with no top activity nothing changes and the next
         * qualifying poll posts it again.
         */
        static class ScreenRestoreTask implements Runnable {

            @Override
            public void run() {
                final Activity activity = App.getInstance().getTopActivity();
                if (activity != null) {
                    lastInteractionTime = 0;
                    ScreenBrightnessUtils.dimScreen(activity);
                }
            }
        }
    }
}
