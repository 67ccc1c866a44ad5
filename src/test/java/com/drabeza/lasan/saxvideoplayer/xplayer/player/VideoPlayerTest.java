/*
 * Tests the full-screen player in MainActivity and its VideoPlayer view: autoplay, hiding
 * controls, seeking, pausing, moving through the list, audio interruptions, lifecycle pauses,
 * pinch zoom, rotation, opening videos from other apps' URIs and the storage-permission flow.
 * setUp puts three videos in storage, makes every ShadowMediaPlayer report 1280x720 and grants
 * storage. Each test then starts MainActivity with the extras the video list sends. Time moves
 * only when a test idles the main looper, so positions are checked against the time idled, within
 * 100 ms.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.player;

import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The activity's own permission list, so granting and denying here match the check it makes.
     */
    static final String[] STORAGE = MainActivity.STORAGE_PERMISSIONS;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Absolute paths of v0.mp4 to v2.mp4, filled anew before each test.
     */
    final String[] paths = new String[3];

    @Before
    public void setUp() throws Exception {
        DeviceFiles.useDeviceStorage();
        for (int i = 0; i < 3; i++) {
            paths[i] = DeviceFiles.addVideo(app, "Movies", "v" + i + ".mp4", new byte[64], 100 + i, 60000);
        }
        // the decoder reports a wide video
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Setting these fields by reflection on every created player makes each video wide,
            // which the rotation test depends on.
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        // Tests that need the request path deny these again themselves.
        shadowOf(app).grantPermissions(STORAGE);
    }

    /** Starts the player as VideosList does for its row at position. */
    ActivityController<MainActivity> fromList(int position) {
        // Each row is a map with only a "path" key, all three videos in order; position picks the
        // one that plays.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String path : paths) {
            HashMap<String, String> row = new HashMap<>();
            row.put("path", path);
            list.add(row);
        }
        return start(new Intent(app, MainActivity.class).putExtra("path", paths[position]).putExtra("position", position).putExtra("pathList", list));
    }

    ActivityController<MainActivity> start(Intent intent) {
        // visible() attaches the window so touches and visibility behave as on screen; the idle
        // then runs whatever the start posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    static void idle() {
        // Runs only tasks that are due now and leaves the clock where it is, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch event with a pointer at x 160 and each y. */
    static void touch(View v, int action, float... ys) {
        // Pointer i gets id i at (160, ys[i]), so a pinch is two pointers on one vertical line and
        // their spread is the difference of the ys.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160;
            coords[i].y = ys[i];
        }
        // Down and event times are 0, precisions 1 and the rest 0; dispatchTouchEvent makes the
        // view handle the event as it would a touch on the screen.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static int icon(ImageButton b) {
        // The resource id the button's drawable was created from, compared with R.drawable ids.
        return shadowOf(b.getDrawable()).getCreatedFromResId();
    }

    static boolean screenKeptOn(MainActivity activity) {
        // The flag follows playback: set while playing and cleared on pause, as the first test
        // checks.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void playsTheTappedVideoWithItsControls() {
        MainActivity activity = fromList(0).get();
        VideoPlayer player = activity.videoPlayer;
        // The title is the file name, not the full path.
        assertEquals(new File(paths[0]).getName(), player.getToolbar().getTitle().toString());

        // it plays by itself, the controls out of the way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(player.isPlaying() && screenKeptOn(activity));
        // 4 s of looper time put the position at 4000 within 100 ms, and the controls have hidden
        // themselves by then.
        assertEquals(4000, player.getCurrentPosition(), 100);
        assertEquals(R.drawable.ic_pause, icon(player.playPauseButton));
        View controls = player.findViewById(R.id.player_controls);
        assertFalse(shown(controls));

        // a tap on the video brings them back
        SeekBar seek = player.findViewById(R.id.player_seek);
        // Calls the listener directly as a user drag to 30000 ms, since the bar itself is not
        // dragged here.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
        idle();
        // A down and an up at one point make a tap, which shows the controls; the label shows
        // 30000 ms as 0:30.
        touch(player, MotionEvent.ACTION_DOWN, 200);
        touch(player, MotionEvent.ACTION_UP, 200);
        assertTrue(shown(controls));
        assertEquals("0:30", ((TextView) player.findViewById(R.id.player_position)).getText().toString());

        // paused by the user, it stays paused
        player.playPauseButton.performClick();
        // After the user's pause, 4 more seconds leave the position at 30000 and the keep-on flag
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying() || screenKeptOn(activity));
        assertEquals(R.drawable.ic_play, icon(player.playPauseButton));
        assertEquals(30000, player.getCurrentPosition(), 100);
        // the toolbar's arrow leaves through the ad
        ViewGroup toolbar = player.getToolbar();
        // Clicks every ImageButton child; the toolbar's navigation arrow is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousAndNextWalkTheWholeList() {
        MainActivity activity = fromList(0).get();
        VideoPlayer player = activity.videoPlayer;
        // On the first row the previous button is hidden; on the last row, after two nexts, the
        // next button is.
        assertFalse(shown(player.previousButton));
        player.nextButton.performClick();
        idle();
        assertEquals(new File(paths[1]).getName(), player.getToolbar().getTitle().toString());
        assertTrue(player.isPlaying() && shown(player.previousButton) && shown(player.nextButton));
        player.nextButton.performClick();
        assertFalse(shown(player.nextButton));
        // Two previous presses from row 2 land back on row 0, whose path ends up in videoPath.
        player.previousButton.performClick();
        player.previousButton.performClick();
        idle();
        assertEquals(paths[0], activity.videoPath);
        assertTrue(!shown(player.previousButton) && shown(player.nextButton));
    }

    @Test
    public void interruptionsPauseAndAResumeKeepsThePosition() throws InterruptedException {
        ActivityController<MainActivity> controller = fromList(1);
        VideoPlayer player = controller.get().videoPlayer;
        // The listener comes from the last audio focus request, so the player must have asked for
        // focus when it started.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        // The noisy broadcast is delivered through the main looper, so the idle comes before the
        // check that it paused.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(player.isPlaying());

        // a short break plays on from where it was; a longer one stays paused there
        player.seekTo(12000);
        player.start();
        idle();
        // An immediate pause and resume plays on from 12000.
        controller.pause().resume();
        assertTrue(player.isPlaying());
        assertEquals(12000, player.getCurrentPosition(), 100);
        controller.pause();
        // Thread.sleep moves real time, not the looper clock, so this longer break of about 1.1 s
        // is real elapsed time; after it the player stays paused at 12000.
        Thread.sleep(1100);
        controller.resume();
        assertFalse(player.isPlaying());
        assertEquals(12000, player.getCurrentPosition(), 100);

        // the next video starts from its beginning, not from the saved position
        player.nextButton.performClick();
        idle();
        assertEquals(0, player.getCurrentPosition(), 100);
    }

    @Test
    public void pinchZoomsTheZoomButtonFitsAgainAndRotationFollowsTheShape() {
        MainActivity activity = fromList(0).get();
        VideoPlayer player = activity.videoPlayer;
        // The two pointers start 100 apart (150 and 250), then move to 100/300, 50/350 and 0/400,
        // spreads of 200, 300 and 400, four times the start; the scale asserted below only has to
        // exceed 1.5.
        touch(player, MotionEvent.ACTION_DOWN, 150);
        // The pointer index goes in the action's index bits, marking pointer 1 as the one going
        // down.
        touch(player, MotionEvent.ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 150, 250);
        for (int d = 100; d <= 200; d += 50) {
            touch(player, MotionEvent.ACTION_MOVE, 200 - d, 200 + d);
        }
        touch(player, MotionEvent.ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 0, 400);
        touch(player, MotionEvent.ACTION_UP, 0);
        View video = player.findViewById(R.id.player_video);
        assertTrue(player.isZooming && video.getScaleX() > 1.5f);
        assertTrue(shown(activity.zoomButton));
        // The zoom button sets the scale back to at most 1, hides itself and shows a toast.
        activity.zoomButton.performClick();
        assertFalse(video.getScaleX() > 1f || shown(activity.zoomButton));
        assertEquals("Zooming finished", ShadowToast.getTextOfLatestToast());

        player.showControls();
        player.findViewById(R.id.player_rotate).performClick();
        // With the 1280x720 size from setUp, the first rotate press requests orientation 6 and the
        // second requests 4.
        assertEquals(6, activity.getRequestedOrientation());
        player.findViewById(R.id.player_rotate).performClick();
        assertEquals(4, activity.getRequestedOrientation());
    }

    @Test
    public void playsWhatAnotherAppViewsOrSaysItCannot() throws IOException {
        long id;
        Uri store = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Looks up the media store id of paths[2] by its _data column, to build the content and
        // document URIs.
        try (Cursor c = app.getContentResolver().query(store, new String[]{"_id"}, "_data=?", new String[]{paths[2]}, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        // the media store's documents provider, as a device has it
        ComponentName docs = new ComponentName("com.android.providers.media", "MediaDocumentsProvider");
        // A URI counts as a document URI only when its authority belongs to a provider declaring
        // DocumentsContract.PROVIDER_INTERFACE, so both providers are registered with that filter.
        shadowOf(app.getPackageManager()).addProviderIfNotPresent(docs).authority = "com.android.providers.media.documents";
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(docs, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // and the downloads one, whose newer ids hold the path
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
        shadowOf(app.getPackageManager()).addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        // Four ways another app can hand over one video: a file URI, a media store content URI, a
        // media document id "video:<id>" and a downloads document id "raw:<path>"; each must
        // resolve to paths[2] and play.
        Uri[] uris = {Uri.fromFile(new File(paths[2])), ContentUris.withAppendedId(store, id),
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:" + id),
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + paths[2])};
        for (Uri uri : uris) {
            MainActivity activity = start(new Intent(Intent.ACTION_VIEW, uri).setClass(app, MainActivity.class)).get();
            // The URI is the assertion message, so a failure names the form that did not resolve.
            assertEquals(uri.toString(), paths[2], activity.videoPath);
            assertTrue(activity.videoPlayer.isPlaying());
        }

        String broken = DeviceFiles.addVideo(app, "Movies", "broken.mp4", new byte[64], 200, 60000);
        // Preparing this source throws, which makes the player show the can't-play dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("Prepare failed"));
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(broken))).setClass(app, MainActivity.class)).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry !! This video can't be played", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The activity stays open until the dialog's positive button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksAndExplainsADenial() {
        // Overrides the grant made in setUp.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity activity = fromList(0).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 10, and the player stays unprepared until permission arrives.
        assertEquals(10, asked.requestCode);
        assertFalse(activity.videoPlayer.prepared);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With a rationale to show, a denial opens the Storage permission dialog; its positive
        // button asks again, as the new request object shows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(10, STORAGE, denied);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Without a rationale, a denial only shows a toast that points to the settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        activity.onRequestPermissionsResult(10, STORAGE, denied);
        assertEquals("Permission not granted. Kindly grant permission from settings.", ShadowToast.getTextOfLatestToast());
    }
}
