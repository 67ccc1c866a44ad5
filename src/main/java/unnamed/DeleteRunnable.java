/*
 * Works directly on the VideosList's own lists, flags and adapter, and it calls
 * notifyDataSetChanged, so it has to run on the main thread. The dialog's maximum should match the
 * selection's size for its bar to fill.
 */
package unnamed;

import android.app.ProgressDialog;

import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideosList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Deletes the selected videos of a VideosList after its YES, advancing the progress dialog per file
 * and dropping the rows of the files that are gone; then closes the dialog, ends the selection and
 * redraws the grid.
 */
public class DeleteRunnable implements Runnable {
    public final VideosList activity;
    public final ProgressDialog progressDialog;

    public DeleteRunnable(VideosList activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        for (HashMap<String, String> item : activity.selectedItems) {
            // A row without "path" becomes the file named "null" through String.valueOf.
            File file = new File(String.valueOf(item.get("path")));
            file.delete();
            // The row goes only if the file is gone, so a file that could not be deleted stays
            // listed.
            if (!file.exists()) {
                activity.videoList.remove(item);
                activity.allVideos.remove(item);
            }
            // One step per selected item, deleted or not.
            progressDialog.incrementProgressBy(1);
        }
        progressDialog.dismiss();
        activity.selectionMode = false;
        activity.selectedItems = new ArrayList<>();
        // back to the plain end of a selection, so the next one is not taken for a delete
        activity.needsReload = true;
        activity.adapter.notifyDataSetChanged();
    }
}
