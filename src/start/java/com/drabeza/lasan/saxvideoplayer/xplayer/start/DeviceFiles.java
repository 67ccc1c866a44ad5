/*
 * useDeviceStorage must run first so the store's paths fall under the new root. addVideo then
 * inserts a row, asks the store where the file belongs, writes the bytes there and registers the
 * file with the MediaPlayer shadow.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.start;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Puts video files where a device holds them: external storage under a folder whose path ends in
 * storage/emulated/0, and a row for each in the media store. Robolectric's MediaPlayer shadow
 * stands in for the device's decoder, so each file also gets its media info there.
 */
public final class DeviceFiles {

    /** Points external storage at a new empty folder; call it before any insert. */
    public static File useDeviceStorage() throws IOException {
        // A new temporary folder on each call keeps runs from seeing each other's files.
        File root = new File(Files.createTempDirectory("device").toFile(), "storage/emulated/0");
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /**
     * Inserts a video into the media store under the folder (for example "Movies"), writes its
     * content at the path the store gives it and returns that path. modifiedSeconds is its
     * modification time as the media scanner stores it; durationMs is what the MediaPlayer shadow
     * reports for it. Only the folders Movies, DCIM and Pictures take videos.
     */
    public static String addVideo(Context context, String folder, String name, byte[] content, long modifiedSeconds, int durationMs) throws IOException {
        ContentValues values = new ContentValues();
        // RELATIVE_PATH takes the folder with a trailing slash, as in "Movies/".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // SIZE comes from the byte count, so the row's size matches the file written below.
        values.put(MediaStore.MediaColumns.SIZE, content.length);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds);
        // The insert only creates the row; the file appears once the bytes are written.
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The store chooses the file path from the folder and name, so the path is read back from
        // DATA rather than built here.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        // The folder may not exist yet under the fresh root.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        addMediaInfo(path, durationMs);
        return path;
    }

    /** Lets the MediaPlayer shadow play the file, whether it is given as a path or a file Uri. */
    public static void addMediaInfo(String path, int durationMs) {
        // The 0 is the shadow's preparation delay, so prepare finishes at once.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        // The shadow matches data sources by their text, so the file Uri form is registered as
        // well.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(path)).toString()), info);
    }
}
