/*
 * Robolectric tests of VideosList opened on the Movies folder cover its grid of videos, the column
 * and info menu items, long-press selection with delete and share, tapping to play, and the up
 * arrow. setUp stores four videos and builds the screen with the folder name in its intent. Rows
 * are read by laying the grid out, taking a child by position and finding views inside it. The
 * helpers are static so VideoFoldersTest can put videos on storage and run looper work the same
 * way.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideosList;
import com.drabeza.lasan.saxvideoplayer.xplayer.start.DeviceFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosListTest {
    String newer, older;
    ActivityController<VideosList> controller;
    VideosList activity;

    /** Scans run at once; the video files go onto a fake /storage/emulated/0. */
    static void useDevice() throws Exception {
        // AsyncTask background work then runs on the calling thread, but what it posts back still
        // waits on the main looper, hence the idle after each build or action.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceFiles.useDeviceStorage();
    }

    /** A video of size bytes in the media store, last modified at the given second. */
    static String addVideo(String folder, String name, int size, long modified) throws Exception {
        // The file holds size zero bytes, and the returned path names it, so tests can check the
        // file on disk.
        return DeviceFiles.addVideo(RuntimeEnvironment.getApplication(), folder, name, new byte[size], modified, 1000);
    }

    @Before
    public void setUp() throws Exception {
        useDevice();
        // 999 is older than 1000, though as text it would sort after it
        older = addVideo("Movies", "older.mp4", 716800, 999);
        newer = addVideo("Movies", "newer.mp4", 1572864, 1000);
        // Never listed: at 20480 bytes it falls below the size the screen requires, while
        // 30000-byte files are listed elsewhere; other.mp4 is left out because it is in DCIM.
        addVideo("Movies", "tiny.mp4", 20480, 2000);
        addVideo("DCIM", "other.mp4", 30000, 3000);
        // The "name" extra picks the folder and also becomes the screen's title.
        controller = Robolectric.buildActivity(VideosList.class, new Intent().putExtra("name", "Movies")).setup();
        idle();
        activity = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the view tall enough for all its rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 5000);
    }

    View row(int position) {
        layOut(activity.gridView);
        // The child index matches the adapter position only because layOut leaves every row on
        // screen with none scrolled off.
        return activity.gridView.getChildAt(position);
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** A row's thumbnail takes the row's position as its id. */
    View thumbnail(int position) {
        return row(position).findViewById(position);
    }

    Dialog clickInSelection(int id) {
        // Runs the item from the selection's action-mode menu, then idles so that any dialog it
        // opens is the latest one returned.
        activity.actionMenu.performIdentifierAction(id, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheFolderVideosOverTheLimitNewestFirst() {
        assertEquals("Movies", activity.getTitle());
        // Two of the three Movies videos, newest first: newer (second 1000) before older (second
        // 999).
        assertEquals(2, activity.gridView.getCount());
        assertEquals(new File(newer).getName(), text(0, R.id.tittle));
        // 1572864 bytes is 1.5 × 1048576, shown as "1.5 MB"; older's 716800 bytes is 700 × 1024,
        // shown as "700.0 KB".
        assertEquals("1.5 MB", text(0, R.id.size));
        assertEquals(new File(older).getName(), text(1, R.id.tittle));
        assertEquals("700.0 KB", text(1, R.id.size));
    }

    @Test
    public void menuOffersOtherColumnCountsAndTogglesVideoInfo() {
        assertFalse(activity.optionsMenu.findItem(R.id.two_column).isVisible());
        assertTrue(activity.optionsMenu.findItem(R.id.four_column).isVisible());
        shadowOf(activity).clickMenuItem(R.id.four_column);
        idle();
        activity = controller.get();
        assertEquals(4, activity.gridView.getNumColumns());

        shadowOf(activity).clickMenuItem(R.id.hide_show_info);
        idle();
        activity = controller.get();
        assertEquals(View.GONE, row(0).findViewById(R.id.tittle).getVisibility());
        ((Toolbar) activity.findViewById(R.id.action_bar)).showOverflowMenu();
        idle();
        assertEquals("Show video info", activity.optionsMenu.findItem(R.id.hide_show_info).getTitle());
    }

    @Test
    public void longPressesSelectAndTitleCountsThem() {
        thumbnail(0).performLongClick();
        // The title counts the selected thumbnails, with two spaces and the singular at one; a
        // second long press on a selected thumbnail deselects it, taking 2 back to 1.
        assertEquals("1  item", activity.actionMode.getTitle());
        thumbnail(1).performLongClick();
        assertEquals("2  items", activity.actionMode.getTitle());
        thumbnail(1).performLongClick();
        assertEquals("1  item", activity.actionMode.getTitle());
    }

    @Test
    public void deleteYesDeletesTheSelectedFiles() {
        thumbnail(0).performLongClick();
        thumbnail(1).performLongClick();
        AlertDialog ask = (AlertDialog) clickInSelection(R.id.action_delete);
        assertEquals("Do you want to delete these 2 items?", ((TextView) ask.findViewById(android.R.id.message)).getText());
        // Yes deletes both files, refreshes the grid to empty (tiny.mp4 was never listed), leaves
        // the progress dialog at 2 and closed, and ends selection mode.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(newer).exists() || new File(older).exists());
        assertEquals(0, activity.gridView.getCount());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, progress.getProgress());
        assertFalse(progress.isShowing());
        assertFalse(activity.selectionMode);
    }

    @Test
    public void deleteNoKeepsTheFilesAndEndsTheSelection() {
        thumbnail(1).performLongClick();
        AlertDialog ask = (AlertDialog) clickInSelection(R.id.action_delete);
        assertEquals("Do you want to delete this item?", ((TextView) ask.findViewById(android.R.id.message)).getText());
        // No keeps the file and the two-item list but still ends selection mode.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new File(older).exists());
        assertEquals(2, activity.gridView.getCount());
        assertFalse(activity.selectionMode);
    }

    @Test
    public void shareSendsTheSelectedFilesInOneChooser() {
        thumbnail(0).performLongClick();
        thumbnail(1).performLongClick();
        clickInSelection(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // The files go as content Uris under the app's provider authority, not as file paths, all
        // in one ACTION_SEND_MULTIPLE wrapped in a chooser.
        assertEquals("com.drabeza.lasan.saxvideoplayer.xplayer.provider", files.get(1).getAuthority());
    }

    @Test
    public void tapOpensThePlayerWithTheWholeList() {
        thumbnail(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(older, player.getStringExtra("path"));
        // The player gets the tapped path, its position 1, and the whole shown list of two paths.
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) player.getSerializableExtra("pathList")).size());
    }

    @Test
    public void upArrowSetsResultOkAndLeaves() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // RESULT_OK is what makes VideoFolders rescan on return, as VideoFoldersTest checks.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
