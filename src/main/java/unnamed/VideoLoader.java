/*
 * readVideos turns a cursor the caller has already queried into a fresh list; it neither queries
 * nor fills the videos field, and the caller keeps the cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.drabeza.lasan.saxvideoplayer.xplayer.models.Video;

import java.util.ArrayList;
import java.util.List;

/** Reads the media store's video rows into Video objects. */
public class VideoLoader {
    public final Context context;
    /** The columns readVideos needs: the file path and the size in bytes. */
    public final String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
    /** Empty until a scan fills it, never null. */
    public List<Video> videos = new ArrayList<>();

    public VideoLoader(Context context) {
        this.context = context;
    }

    /** One Video per row of a cursor queried with {@link #projection}; the cursor stays open. */
    public List<Video> readVideos(Cursor cursor) {
        List<Video> list = new ArrayList<>();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column,
        // that is when it was not queried with the projection.
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        // moveToNext from the cursor's start visits every row; an empty cursor gives an empty
        // list.
        while (cursor.moveToNext()) {
            list.add(new Video(cursor.getString(dataColumn), cursor.getLong(sizeColumn)));
        }
        return list;
    }
}
