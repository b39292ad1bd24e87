/*
 * Sets up process-wide services when the application is created and then tracks activities for the
 * rest of the process. onCreate creates the shared ViewModelStore, publishes the singleton, runs
 * initApp, calls the onPostInit hook and finally registers lifecycle callbacks that keep the
 * static activity list and the started-activity count current. Subclasses supply the base URL and
 * the Bugly app id and may override the empty hooks. getTopActivity and the foreground and
 * background hooks read the state those callbacks maintain.
 */
package com.quavivex.app.common;

import app.log.LogInit;
import app.log.appender.LogFileConfigurator;
import app.toast.AppContext;
import app.toast.AppInfoUtils;
import app.toast.LogCleaner;
import app.toast.PreferenceHelper;
import app.toast.ThreadPoolUtils;
import app.toast.ToastUtils;
import app.toast.sound.SoundPlayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDexApplication;

import com.quavivex.app.common.lifecycle.ActivityLifecycleAdapter;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseApplication extends MultiDexApplication
        implements Thread.UncaughtExceptionHandler, ViewModelStoreOwner {

    protected static final Logger logger = Logger.getLogger(BaseApplication.class.getSimpleName());

    /**
     * Activities in creation order, added on create and removed on destroy, so the last element is
     * the most recently created one still alive.
     */
    protected static List<Activity> activities = new ArrayList<>();

    private static BaseApplication instance;
    public static volatile String token;
    public static String versionName;
    /**
     * Written by AutoCloseScreenActivity on every user interaction; volatile so that reads on
     * other threads see the latest millisecond timestamp.
     */
    public static volatile long lastInteractionTime = 0;
    /**
     * Set once when this class is loaded, which is before onCreate runs.
     */
    public static volatile long startTime = System.currentTimeMillis();

    private ViewModelStore viewModelStore;

    public static int getActivityCount() {
        return activities.size();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    protected boolean started = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化 viewModelStore
        viewModelStore = new ViewModelStore();

        // Published before initApp so that code run from initApp and from the subclass hooks can
        // already reach getInstance.
        instance = this;
        //初始化app
        initApp();
        onPostInit();
        //监听生命周期
        registerLifecycleCallbacks();
    }

    /**
     * 初始化app
     */
    private void initApp() {
        AppContext.init(this);
        LogInit.init(Boolean.FALSE);
        LogFileConfigurator.configure(new File(getExternalFilesDir(null), "/logs/").getAbsolutePath(), false);
        // Preferences are opened under the name "app" before the saved token is read from them on
        // the next line.
        PreferenceHelper.initPreferences("app");
        token = PreferenceHelper.getString("token");
        versionName = AppInfoUtils.getCurrentAppInfo().versionName;
        // From here on, an uncaught throwable on any thread without its own handler ends in
        // uncaughtException, which logs it and kills the process.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The executor is created here, before the two ThreadPoolUtils.execute calls at the end of
        // this method submit work to it.
        ThreadPoolUtils.createExecutor(getBaseUrl());
        ToastUtils.setBackgroundColor(getResources().getColor(ColorIds.color_33));
        ToastUtils.setTextColor(getResources().getColor(ColorIds.white));
        ToastUtils.setTextSize(getResources().getDimensionPixelSize(Dimens.dp_17));
        SoundPlayer.getInstance().load(this);
        // Runs after logging, preferences, the executor and the toast styling are in place, so
        // subclass configuration can use them or override them.
        onConfigure();
        // Bugly setup and the deletion of old log files run on the pool, so onCreate does not wait
        // for them.
        ThreadPoolUtils.execute(this::initBugly);
        ThreadPoolUtils.execute(LogCleaner::deleteLogFiles);
    }

    @NonNull
    protected abstract String getBaseUrl();

    @NonNull
    public abstract String getBuglyAppId();

    public void initBugly() {
        Bugly.init(this, getBuglyAppId(), false);
    }

    /**
     * 监听生命周期
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Number of activities that are started and not yet stopped. Example: A starts (1,
            // foreground), B starts (2), A stops (1), B stops (0, background).
            private int count = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                super.onActivityStarted(activity);
                // The started flag keeps onEnterForeground from firing twice within one foreground
                // period.
                if (++count == 1 && !started) {
                    started = true;
                    onEnterForeground();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                super.onActivityStopped(activity);
                if (--count == 0) {
                    started = false;
                    onEnterBackground();
                }
            }
        });
    }

    protected void onPostInit() {
    }

    protected void onEnterForeground() {
    }

    protected void onEnterBackground() {
    }

    public void onConfigure() {
    }

    /**
     * Returns the most recently created activity that is still alive, or null when there is none.
     */
    public Activity getTopActivity() {
        int size = activities.size();
        if (size > 0) {
            return activities.get(size - 1);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Logs the throwable and then terminates this process; it is not passed on to any other
        // handler.
        logger.error("应用崩溃了~~", e);
        Process.killProcess(Process.myPid());
    }

    public final void showNavigationBar() {
        // Only sends the broadcast; whether anything acts on it depends on receivers outside this
        // class.
        sendBroadcast(new Intent("android.intent.action.SHOW_NAVIGATION_BAR"));
    }
}
