/*
 * Base broadcast receiver that can start a background thread which brings up the app's launch
 * activity once the network is available. The thread resolves the package name and launch intent
 * when it is built, then checks them and the ActivityManager when it runs. It polls connectivity
 * every two seconds. On the first check with the network connected, it scans running tasks and
 * starts the launch activity only if no task has this package as its top or base activity.
 * Failures are logged and shown as a short toast.
 */
package com.quavivex.app.common.receiver;

import app.toast.NetworkUtils;
import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseReceiver extends BroadcastReceiver {

    public BaseReceiver() {
        new Handler(Looper.getMainLooper());
    }

    public void startLaunchThread(Context context) {
        AppLaunchThread thread = new AppLaunchThread(context);
        thread.start();
    }


    static class AppLaunchThread extends Thread {
        protected final Logger logger = Logger.getLogger(AppLaunchThread.class);
        /**
         * Set on either branch after the first connected check, so the loop ends after at most one
         * launch attempt.
         */
        boolean finished = false;
        private Context context;
        private String packageName;
        @Nullable
        private Intent launchIntent;

        AppLaunchThread(Context context) {
            this.context = context;
            this.packageName = context.getPackageName();
            // Resolved on the calling thread; null when the package has no launch activity.
            this.launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }

        @Override
        public void run() {
            try {
                logger.debug(">>>>boot run");
                if (StringUtils.isBlank(this.packageName)) {
                    logger.error(">>>>find app package name fail");
                    ToastUtils.showShort("find app package name fail");
                    return;
                }

                // A launch intent is used only when it names a component with a non-blank class
                // name.
                if (this.launchIntent == null || this.launchIntent.getComponent() == null || StringUtils.isBlank(this.launchIntent.getComponent().getClassName())) {
                    logger.error(">>>>find launch intent  fail");
                    ToastUtils.showShort("find launch intent  fail");
                    return;
                }

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    logger.error(">>>>ActivityManager is null");
                    ToastUtils.showShort("ActivityManager is null");
                    return;
                }

                // The loop also ends when the thread is interrupted; an interrupt during the sleep
                // throws, lands in the catch below and ends the thread.
                while (!finished && !isInterrupted()) {
                    logger.debug(">>>>检查网络状态");
                    if (NetworkUtils.isNetworkConnected()) {
                        // 检查本应用是否已在某个任务栈中运行
                        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(30);
                        boolean isStart = false;
                        // A task counts as this app's when either its top or its base activity
                        // comes from this package.
                        for (ActivityManager.RunningTaskInfo info : runningTasks) {
                            if (info.topActivity != null && info.topActivity.getPackageName().equals(this.packageName)) {
                                isStart = true;
                                break;
                            }

                            if (info.baseActivity != null && info.baseActivity.getPackageName().equals(this.packageName)) {
                                isStart = true;
                                break;
                            }
                        }

                        if (!isStart && this.launchIntent != null) {
                            logger.debug(">>>>开始启动app");
                            // The new-task flag is needed to start an activity from a context that
                            // is not an Activity.
                            this.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(this.launchIntent);
                            finished = true;
                        } else {
                            finished = true;
                            logger.debug(">>>>app已经启动");
                        }
                    } else {
                        sleep(2000);
                        logger.debug(">>>>无网络连接");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage());
            }
        }
    }

}
