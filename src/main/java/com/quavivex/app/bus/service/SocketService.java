/*
 * Runs the message service manager for as long as this Android service lives and keeps the process
 * in the foreground. onCreate starts the manager and onDestroy stops it, so the two calls pair
 * with one service instance. Each start command makes sure a low-importance notification channel
 * exists and then promotes the service to the foreground with a notification on that channel.
 * Binding returns null, so clients start the service rather than bind to it.
 */
package com.quavivex.app.bus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.message.MessageServiceManager;

public class SocketService extends Service {

    private static final int SERVICE_ID = 1;
    private static final String CHANNEL_ID = "socket";

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so start is not repeated when the service is
        // started again.
        MessageServiceManager.getInstance().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageServiceManager.getInstance().stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel has to exist before a notification that names it is posted; creating it
        // again on a later start command is allowed.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
        startForeground(SERVICE_ID, new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_splash_logo).build());
        // Keeps the default restart behaviour of Service for the returned start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
