/*
 * A start command either posts one low-importance notification and moves the service to the
 * foreground, or removes it and stops the service. Any other action is ignored.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;

/**
 * Keeps the app in the foreground while the player is prepared: MainActivity sends
 * "action.mainstartforeground" from onPrepared and "action.mainstopforeground" from onDestroy.
 */
public class DummyNotification extends Service {

    public static final String CHANNEL_ID = "player";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("action.mainstartforeground".equals(intent.getAction())) {
            // Notification channels exist from API 26 on. Creating a channel that already exists
            // changes nothing, so every start command may repeat this.
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, getString(R.string.svc_player_channel), NotificationManager.IMPORTANCE_LOW));
            }
            // 1 is the notification's id; stopForeground(true) in the stop branch removes that
            // same notification.
            startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.svc_play)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        } else if ("action.mainstopforeground".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }
        // Not sticky, so after the system kills the service it does not restart it; onStartCommand
        // only sees intents that were actually sent.
        return START_NOT_STICKY;
    }
}
