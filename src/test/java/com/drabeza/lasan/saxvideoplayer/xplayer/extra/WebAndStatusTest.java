/*
 * Drives the in-app browser and the status-video list through Robolectric activities and checks
 * what they load, list and launch. The browser test types addresses and reads the loaded URL from
 * the shadow web view. It adds each load to the view's history by hand, so back presses walk that
 * history before leaving for Main2Activity. The status tests write small files into two storage
 * folders, grant or withhold WpStatusActivity.PERMISSIONS, and read the list adapter and the
 * intent that a tap starts.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;


import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WebOtherActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WpStatusActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.start.DeviceFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebAndStatusTest {

    @Test
    public void typedAddressesOpenAndBackWalksHistoryThenLeaves() {
        // setup() takes the activity through create, start and resume, so the web view and the
        // address field exist before any typing.
        WebOtherActivity web = Robolectric.buildActivity(WebOtherActivity.class).setup().get();
        ShadowWebView page = shadowOf(web.webView);
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());

        web.addressText.setText("example.com/videos");
        // The keyboard's Go action and the go button both load whatever is typed.
        web.addressText.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/videos", page.getLastLoadedUrl());
        page.pushEntryToHistory(page.getLastLoadedUrl()); // the engine records each page it shows

        web.addressText.setText("http://127.0.0.1/clip");
        web.findViewById(R.id.go).performClick();
        assertEquals("http://127.0.0.1/clip", page.getLastLoadedUrl());
        // Two history entries now exist, so the first back press has a page to return to.
        page.pushEntryToHistory(page.getLastLoadedUrl());

        // While history remains, back returns to the previous page and starts no activity; once
        // the view cannot go back, back finishes and starts Main2Activity.
        web.onBackPressed();
        assertEquals("https://example.com/videos", web.webView.getUrl());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(Main2Activity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes a three-byte file and sets its modification time, so list order is driven by that
     * time alone; the content only needs to exist.
     */
    static File video(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statusVideosListNewestFirstAndTapPlays() throws Exception {
        File root = DeviceFiles.useDeviceStorage();
        File old = new File(root, "WhatsApp/Media/.Statuses");
        File a = video(old, "a.mp4", 1_000_000L);
        File b = video(old, "b.mp4", 3_000_000L);
        // This jpg is the newest file but the count of 3 below shows it is left out, so only the
        // .mp4 files are listed.
        video(old, "photo.jpg", 4_000_000L);
        // The second folder is scanned too, and its file sorts in among the first folder's by
        // time.
        File c = video(new File(root, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), "c.mp4", 2_000_000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WpStatusActivity.PERMISSIONS);

        WpStatusActivity status = Robolectric.buildActivity(WpStatusActivity.class).setup().get();
        // Newest first across both folders: b at 3,000,000, then c at 2,000,000, then a at
        // 1,000,000.
        assertEquals(3, status.listView.getAdapter().getCount());
        assertEquals("b.mp4", status.listView.getAdapter().getItem(0));
        assertEquals("c.mp4", status.listView.getAdapter().getItem(1));
        assertEquals("a.mp4", status.listView.getAdapter().getItem(2));

        // Tapping row 1 (c) hands the player c's absolute path, the row index and the whole list
        // in the same order, so list.get(0) is b and list.get(2) is a.
        status.listView.performItemClick(null, 1, 1);
        Intent play = shadowOf(status).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(c.getAbsolutePath(), play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("position", -1));
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) play.getSerializableExtra("pathList");
        assertEquals(b.getAbsolutePath(), list.get(0).get("path"));
        assertEquals(a.getAbsolutePath(), list.get(2).get("path"));
    }

    @Test
    public void withoutPermissionItAsksAndAMissingFolderListsNothing() throws Exception {
        DeviceFiles.useDeviceStorage();
        // Nothing was granted, so creation asks for READ_EXTERNAL_STORAGE and sets no adapter yet.
        WpStatusActivity status = Robolectric.buildActivity(WpStatusActivity.class).setup().get();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                shadowOf(status).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, status.listView.getAdapter());

        // Granting before the callback lets it load; neither status folder exists in this fresh
        // storage, so the adapter is set but empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WpStatusActivity.PERMISSIONS);
        status.onRequestPermissionsResult(1, WpStatusActivity.PERMISSIONS, new int[]{0, 0});
        assertEquals(0, status.listView.getAdapter().getCount());

        // Back leaves for Main2Activity here as well.
        status.onBackPressed();
        assertEquals(Main2Activity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }
}
