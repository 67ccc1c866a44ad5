/*
 * Robolectric tests of the VideoFolders folder list: setUp puts six videos under four folder names
 * on device storage, each test grants storage and builds the screen through start, and rows reads
 * back what the list shows. Folders are keyed by each video's own parent folder, so f.mp4 in
 * Movies/0 forms a separate folder and Movies counts only its three files.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.videos;

import static com.drabeza.lasan.saxvideoplayer.xplayer.videos.VideosListTest.addVideo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideosList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    VideoFolders activity;

    @Before
    public void setUp() throws Exception {
        VideosListTest.useDevice();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            addVideo("Movies", name, 30000, 100);
        }
        addVideo("DCIM", "d.mp4", 30000, 100);
        addVideo("Pictures/clips", "e.mp4", 30000, 100);
        // its folder is named "0", as for a file straight in /storage/emulated/0
        addVideo("Movies/0", "f.mp4", 30000, 100);
    }

    void start() {
        // Granted before the build so the screen scans at once instead of asking; the denial test
        // leaves this step out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity = Robolectric.buildActivity(VideoFolders.class).setup().get();
        VideosListTest.idle();
    }

    /** Each row laid out: a folder's title and count, or "banner" once its ad was requested. */
    String[] rows() {
        RecyclerView list = activity.folderRecyclerView;
        // Laid out first so every position has a bound holder; an ad row whose banner was never
        // requested stays null in the result.
        VideosListTest.layOut(list);
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row instanceof VideoFolders.FolderListAdapter.FolderViewHolder) {
                VideoFolders.FolderListAdapter.FolderViewHolder folder = (VideoFolders.FolderListAdapter.FolderViewHolder) row;
                rows[i] = folder.titleText.getText() + ", " + folder.countText.getText();
            } else if (((VideoFolders.FolderListAdapter.AdViewHolder) row).adView.lastRequest != null) {
                rows[i] = "banner";
            }
        }
        return rows;
    }

    @Test
    public void listsEveryFolderByNameWithBannersBetween() {
        start();
        // Rows are sorted by name regardless of case: "0" (shown as Internal Storage), then clips,
        // DCIM and Movies. A banner takes every third slot, here positions 0 and 3, and each count
        // reads "Video" or "Videos" by number.
        assertArrayEquals(new String[]{"banner", "Internal Storage, 1 Video", "clips, 1 Video",
                "banner", "DCIM, 1 Video", "Movies, 3 Videos"}, rows());
    }

    @Test
    public void tappedFolderOpensItsVideosForResultAndReloadsOnReturn() throws Exception {
        start();
        rows();
        // Position 5 is Movies, the last row.
        activity.folderRecyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals(VideosList.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Movies", started.intent.getStringExtra("name"));

        // Added while VideosList is showing, so it only appears if the returned result makes
        // VideoFolders scan again.
        addVideo("Movies/Trips", "g.mp4", 30000, 100);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        VideosListTest.idle();
        // Trips makes five folders, so the slots run banner, Internal Storage, clips, banner,
        // DCIM, Movies, banner, Trips, which puts it at index 7.
        assertEquals("Trips, 1 Video", rows()[7]);
    }

    @Test
    public void deniedStorageAsksWithDialogWhileAllowedElseToast() {
        activity = Robolectric.buildActivity(VideoFolders.class).setup().get();
        // Without a grant, creating the screen requests storage with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Only the read permission's rationale flag is set, and flipping it alone switches the
        // outcome between the explaining dialog and the toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(1, STORAGE, denied);
        assertEquals("Storage permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        activity.onRequestPermissionsResult(1, STORAGE, denied);
        assertTrue(ShadowToast.showedToast("Permission not granted. Kindly grant permission from settings."));
    }
}
