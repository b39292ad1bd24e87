/*
 * Relaunches the app after boot or when power is connected: onReceive schedules a LoadingLauncher
 * 40 seconds later on this receiver's own HandlerThread. When it runs, the launcher quits that
 * thread's looper, scans up to 30 running tasks for the app's package, and starts SplashActivity
 * in a new task only when none matches.
 */
package com.quavivex.app.bus.receiver;

import app.toast.StringUtils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.quavivex.app.bus.func.splash.SplashActivity;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 实现开机/充电自启动
 */

public class CustomReceiver extends BroadcastReceiver {

    private final Logger logger = Logger.getLogger(CustomReceiver.class);
    private final Handler handler;

    public CustomReceiver() {
        // Each receiver instance starts its own thread here, which the launcher later stops.
        HandlerThread autoRunThread = new HandlerThread("AutoRunThread");
        autoRunThread.start();
        handler = new Handler(autoRunThread.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听开机自启动
        // 监听充电自启动
        String action = intent.getAction();
        logger.debug("onReceive---action: " + action);
        if (StringUtils.isBlank(action)) return;
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_POWER_CONNECTED:
                // The delay is 40*1000 = 40000 ms; the application context is passed because the
                // runnable runs long after this call returns.
                handler.postDelayed(new LoadingLauncher(context.getApplicationContext()), 40*1000);
                break;
            default:
        }
    }

    private class LoadingLauncher implements Runnable {

        private Context context;
        LoadingLauncher(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The system makes a receiver per broadcast, so its thread ends after this one check.
            handler.getLooper().quitSafely();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null) return;
            // Only the first 30 tasks returned are checked.
            int count = 30;
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(count);
            boolean isRunning = false;
            for (ActivityManager.RunningTaskInfo info : infos) {
                // A task counts as the app's if either its top or its base activity comes from the
                // package.
                if (info.topActivity.getPackageName().equals("com.quavivex.app.bus")
                        || info.baseActivity.getPackageName().equals("com.quavivex.app.bus")) {
                    logger.debug(info.topActivity.getPackageName()+ " info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
                    isRunning = true;
                    break;
                }
            }
            //判断应用是否在运行
            if (!isRunning) {
                Intent launchIntent = new Intent(context, SplashActivity.class);
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }

    }

}
