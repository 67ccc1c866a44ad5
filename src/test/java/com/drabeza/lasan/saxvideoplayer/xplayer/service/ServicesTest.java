/*
 * Tests the ways playback leaves MainActivity for a service and comes back: the floating overlay
 * window FloatingVideoView, background sound with a notification in NotificationService, and
 * DummyNotification kept in the foreground while a player is prepared. Each test plays a one-row
 * list of a single clip, follows the intent the activity starts, builds that service with
 * Robolectric and drives its buttons, notification actions and touches. The position travels as an
 * int extra, "Duration" to the services and "duration" back to the activity, and the tests check
 * that it grows by exactly the looper time idled. A PendingIntent's service start is only queued
 * here, so the tests pass the queued intent to onStartCommand themselves.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.start.DeviceFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Application app;
    /**
     * Absolute path of clip.mp4, the only video in the list.
     */
    private String path;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceFiles.useDeviceStorage();
        path = DeviceFiles.addVideo(app, "Movies", "clip.mp4", new byte[64], 1700000000L, 60000);
    }

    /** The player as the video list starts it, given a size by the decoder, after 3 s of play. */
    private MainActivity playing(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(0);
        // No create listener sets a size here, so the MediaPlayer's private size listener is
        // fetched and fired with 1280x720 by hand before the float button needs a size.
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(main.videoPlayer.mediaPlayer, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(main.videoPlayer.mediaPlayer, 1280, 720);
        // 3 s of play make the position sent onward at least 3000.
        idle(3000);
        return main;
    }

    private Intent fromList() {
        HashMap<String, String> row = new HashMap<>();
        row.put("path", path);
        ArrayList<HashMap<String, String>> list = new ArrayList<>(Collections.singletonList(row));
        // The extras the video list sends: the path, position 0 and a one-row pathList.
        return new Intent(app, MainActivity.class).putExtra("path", path).putExtra("position", 0).putExtra("pathList", list);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    /**
     * Drains the started-service queue until an intent for the given class turns up, skipping
     * intents for other services.
     */
    private Intent started(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    private java.util.List<View> windows(FloatingVideoView floating) {
        // The views added through the service's window manager, used to check that the window was
        // added and later removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(floating.windowManager)).getViews();
    }

    private <T extends android.app.Service> T run(Class<T> service, Intent intent) {
        // Creates the service and delivers the intent once with start id 1; later commands in
        // these tests use ids 2 and 3.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void floatButtonFloatsTheVideoAndExpandReturnsAtItsPosition() {
        // The overlay permission is granted, so the float button goes straight to the service.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = playing(fromList());
        main.findViewById(R.id.player_float).performClick();
        assertTrue(main.isFinishing());
        // Floating sets the "previousVideo" preference to false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("previousVideo", true));

        Intent sent = started(FloatingVideoView.class);
        int position = sent.getIntExtra("Duration", 0);
        assertTrue(position >= 3000);
        FloatingVideoView floating = run(FloatingVideoView.class, sent);
        View window = floating.floatingView;
        assertTrue(windows(floating).contains(window));
        // The window takes the activity's video width, cast to int.
        assertEquals((int) main.videoWidth, floating.params.width);
        assertTrue(floating.params.width > 0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, floating.params.type);
        assertTrue(floating.mediaPlayer.isPlaying());
        // The service resumes at exactly the position it was sent.
        assertEquals(position, floating.mediaPlayer.getCurrentPosition());

        idle(2000);
        window.findViewById(R.id.float_expand).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        // After 2 s more play, expand reopens the activity with "duration" at position + 2000,
        // stops the service and removes the window; the new activity resumes there within 100 ms.
        assertEquals(position + 2000, back.getIntExtra("duration", 0));
        assertTrue(shadowOf(floating).isStoppedBySelf());
        assertFalse(windows(floating).contains(window));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        idle(0);
        assertEquals(path, again.videoPath);
        assertTrue(again.videoPlayer.isPlaying());
        assertEquals(position + 2000, again.videoPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void withoutOverlayPermissionTheDialogAsksThenFloats() {
        MainActivity main = playing(fromList());
        main.findViewById(R.id.player_float).performClick();
        // The negative button only dismisses: the activity stays and nothing floats.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.player_float).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        // The overlay settings screen is opened for a result with code 5469.
        assertEquals(5469, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code passed is 0, so the float after returning rests on the overlay check,
        // not on that code.
        shadowOf(main).receiveResult(settings.intent, 0, null);
        assertEquals(path, started(FloatingVideoView.class).getStringExtra("audioPath"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void floatingWindowDragsPausesAndCloses() {
        FloatingVideoView floating = run(FloatingVideoView.class, new Intent().putExtra("audioPath", path)
                .putExtra("Width", 200f).putExtra("Height", 120f).putExtra("Duration", 1000));
        // Dragging from (20, 100) to (60, 130) moves the window by the finger's offset, 40 and 30,
        // from a starting offset of 0, 0.
        floating.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        floating.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 130, 0));
        assertEquals(40, floating.params.x);
        assertEquals(30, floating.params.y);

        // The play button toggles: the first click pauses, the second plays again.
        floating.playButton.performClick();
        assertFalse(floating.mediaPlayer.isPlaying());
        floating.playButton.performClick();
        assertTrue(floating.mediaPlayer.isPlaying());
        // Close stops the service, releases and nulls its player and removes the window.
        floating.floatingView.findViewById(R.id.float_close).performClick();
        assertTrue(shadowOf(floating).isStoppedBySelf());
        assertNull(floating.mediaPlayer);
        assertTrue(windows(floating).isEmpty());
    }

    @Test
    public void hdVideoTheDeviceCannotPlayClosesTheWindow() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no decoder"));
        // With is1080p set and a prepare that fails, the service shows the HD toast and ends
        // without leaving a window.
        FloatingVideoView floating = run(FloatingVideoView.class, new Intent().putExtra("audioPath", path).putExtra("is1080p", true));
        assertEquals("Your device won't support HD videos !!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(floating).isStoppedBySelf());
        assertTrue(windows(floating).isEmpty());
    }

    @Test
    public void backgroundButtonPlaysTheSoundAndTapReturnsAtItsPosition() throws Exception {
        MainActivity main = playing(fromList());
        main.findViewById(R.id.player_background).performClick();
        assertTrue(main.isFinishing());

        // As with floating, the sound service gets the position under "Duration" and continues
        // from it exactly.
        Intent sent = started(NotificationService.class);
        int position = sent.getIntExtra("Duration", 0);
        assertTrue(position >= 3000);
        NotificationService sound = run(NotificationService.class, sent);
        assertTrue(sound.mediaPlayer.isPlaying());
        assertEquals(position, sound.mediaPlayer.getCurrentPosition());
        Notification shown = shadowOf(sound).getLastForegroundNotification();
        assertEquals(new File(path).getName(), shown.extras.getString(Notification.EXTRA_TITLE));

        // Action 0 pauses; its PendingIntent only queues a service start, so the queued intent is
        // handed to onStartCommand here.
        shown.actions[0].actionIntent.send();
        sound.onStartCommand(started(NotificationService.class), 0, 2);
        assertFalse(sound.mediaPlayer.isPlaying());
        // The service posts its notification again under NOTIFICATION_ID, with action 0 now titled
        // Play.
        shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationService.NOTIFICATION_ID);
        assertEquals("Play", shown.actions[0].title);
        shown.actions[0].actionIntent.send();
        sound.onStartCommand(started(NotificationService.class), 0, 3);
        assertTrue(sound.mediaPlayer.isPlaying());

        idle(2000);
        // Time adds up to position + 3000: 2 s of sound before the tap, then 1 s in the reopened
        // activity, while the pause and play took no looper time; the service has by then released
        // its player and left the foreground.
        shown.contentIntent.send();
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(1000);
        assertEquals(path, back.videoPath);
        assertTrue(back.videoPlayer.isPlaying());
        assertEquals(position + 3000, back.videoPlayer.getCurrentPosition(), 100);
        assertNull(sound.mediaPlayer);
        assertTrue(shadowOf(sound).isForegroundStopped());
    }

    @Test
    public void closeActionStopsTheSound() throws Exception {
        // Started with its start action and a path but no position; action 1 closes, releasing the
        // player and stopping the service.
        NotificationService sound = run(NotificationService.class, new Intent("action.startforeground").putExtra("audioPath", path));
        shadowOf(sound).getLastForegroundNotification().actions[1].actionIntent.send();
        sound.onStartCommand(started(NotificationService.class), 0, 2);
        assertNull(sound.mediaPlayer);
        assertTrue(shadowOf(sound).isStoppedBySelf());
    }

    @Test
    public void blockedNotificationsSendTheUserToTheAppSettings() {
        // With notifications blocked, the background button asks first; its positive button opens
        // this app's details settings for a result with code 101, and the activity stays.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = playing(fromList());
        main.findViewById(R.id.player_background).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(main.isFinishing());
    }

    @Test
    public void preparedPlayerKeepsTheAppInTheForegroundUntilItGoes() {
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("AudioPath", path)).setup();
        idle(0);
        DummyNotification dummy = run(DummyNotification.class, started(DummyNotification.class));
        assertEquals(app.getString(R.string.app_name), shadowOf(dummy).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        // Tearing the activity down queues another DummyNotification start, after which it leaves
        // the foreground and stops itself.
        player.pause().stop().destroy();
        dummy.onStartCommand(started(DummyNotification.class), 0, 2);
        assertTrue(shadowOf(dummy).isForegroundStopped());
        assertTrue(shadowOf(dummy).isStoppedBySelf());
    }

    @Test
    public void playerErrorStopsTheFloatingVideoOfAnHdSession() {
        // The preference is set to true and ActivityManager lists FloatingVideoView as running,
        // the state in which a player error must stop that service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("previousVideo", true).apply();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatingVideoView.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The shadow player raises an unknown error 1 s into the clip, inside the 3 s that
        // playing() idles.
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), failing);

        MainActivity main = playing(fromList());
        // The error stops FloatingVideoView, shows the toast and finishes the activity.
        assertEquals(FloatingVideoView.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Try again !!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
