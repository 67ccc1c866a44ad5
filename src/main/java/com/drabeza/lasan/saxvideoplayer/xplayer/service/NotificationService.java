/*
 * Keeps one MediaPlayer and one foreground notification in step: a start intent builds and starts
 * the player, then posts the notification, whose buttons send toggle and close intents back to
 * onStartCommand. The player and audioPath are shared by every method, and buildNotification may
 * only run while a player exists. The service is registered for activity callbacks from onCreate
 * to onDestroy, so it sees the player screen come up, hands it the current position and shuts
 * itself down.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays a video's sound in the foreground after MainActivity's onNotificationPlay, with a
 * notification to pause, play or close it. Tapping the notification opens the player itself (from
 * API 31 a service may not open an activity for a notification), and the sound stops there.
 */
public class NotificationService extends Service implements Application.ActivityLifecycleCallbacks {

    /**
     * The same id names the channel created below and the builder's channel; if they differed, the
     * notification would have no channel from API 26.
     */
    public static final String CHANNEL_ID = "background_play";
    public static final String ACTION_TOGGLE = "action.toggleplay";
    public static final String ACTION_CLOSE = "action.closeplay";
    /**
     * startForeground and the later notify share this id, so a toggle replaces the posted
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 2;

    public MediaPlayer mediaPlayer;
    public String audioPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy limits onActivityCreated to the
        // service's lifetime.
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("action.startforeground".equals(intent.getAction())) {
            audioPath = intent.getStringExtra("audioPath");
            // A second start while sound plays releases the earlier player first, so only one
            // player ever sounds.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioPath);
                // prepare blocks until the file is ready; on IOException the service stops without
                // ever going to the foreground.
                mediaPlayer.prepare();
            } catch (IOException e) {
                stopSelf();
                return START_NOT_STICKY;
            }
            // The start position in milliseconds comes from the "Duration" extra, 0 when absent.
            mediaPlayer.seekTo(intent.getIntExtra("Duration", 0));
            mediaPlayer.start();
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, getString(R.string.svc_background_channel), NotificationManager.IMPORTANCE_LOW));
            }
            // From API 26 the notification's channel has to exist before this call, hence the
            // channel is created first.
            startForeground(NOTIFICATION_ID, buildNotification());
        } else if (ACTION_TOGGLE.equals(intent.getAction()) && mediaPlayer != null) {
            // After the switch the notification is posted again under the same id, swapping the
            // play/pause icon; setOnlyAlertOnce keeps it from alerting again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        } else if (ACTION_CLOSE.equals(intent.getAction())) {
            close();
        }
        // If the system kills the service it is not recreated, so sound never restarts on its own.
        return START_NOT_STICKY;
    }

    /** The play/pause action shows what a tap on it will do. */
    public Notification buildNotification() {
        boolean playing = mediaPlayer.isPlaying();
        Intent open = new Intent(this, MainActivity.class);
        open.putExtra("AudioPath", audioPath);
        // The position is frozen when the notification is built: posted at 12000 ms and played a
        // minute on, the intent still says 12000, which onActivityCreated overwrites.
        open.putExtra("duration", mediaPlayer.getCurrentPosition());
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild replace the extras of one
        // pending intent rather than create another.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.svc_play)
                .setContentTitle(new File(audioPath).getName())
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(playing ? R.drawable.svc_pause : R.drawable.svc_play, getString(playing ? R.string.svc_pause : R.string.svc_play), actionIntent(ACTION_TOGGLE))
                .addAction(R.drawable.svc_close, getString(R.string.svc_close), actionIntent(ACTION_CLOSE))
                .setOnlyAlertOnce(true)
                .build();
    }

    public PendingIntent actionIntent(String action) {
        // Both actions use request code 0 but differ in action, so they stay two distinct pending
        // intents.
        return PendingIntent.getService(this, 0, new Intent(this, NotificationService.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
    }

    public void close() {
        // Release, then remove the notification, then stop; onDestroy's own releasePlayer is then
        // a no-op because the field is already null.
        releasePlayer();
        stopForeground(true);
        stopSelf();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The notification's intent holds the position from when it was posted. The player reads
     * "duration" after its super.onCreate, which calls this, so the sound's current position is
     * put there before the sound stops.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only a MainActivity opened for the same file takes over; a missing extra makes equals
        // return false and the sound goes on.
        if (activity instanceof MainActivity && mediaPlayer != null && audioPath.equals(activity.getIntent().getStringExtra("AudioPath"))) {
            activity.getIntent().putExtra("duration", mediaPlayer.getCurrentPosition());
            close();
        }
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
