/*
 * Lists the folders that hold videos from MediaStore's external video table, with banner ad rows
 * mixed in, and opens VideosList for a tapped folder. LoadFoldersTask queries the videos on a
 * background thread, groups them by parent directory into folderItems, and on the UI thread hands
 * that list to a new FolderListAdapter. A load starts from onCreate when storage permission is
 * held, from onRequestPermissionsResult once it is granted, and from onActivityResult for request
 * code 200 after a folder has been opened. The static videoList and currentFolderPath keep the
 * latest videos and the last opened folder path beyond this instance.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Screen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.DailymotionActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WebOtherActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WpStatusActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.models.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdNavigator;
import unnamed.AdRequestParams;
import unnamed.AppUtils;
import unnamed.FolderComparator;
import unnamed.FolderItem;
import unnamed.VideoLoader;

public class VideoFolders extends BaseScreen {

    /**
     * Set when a folder row is tapped; onActivityResult reloads the folders only while it is true.
     * It starts false on each new instance.
     */
    public boolean pendingReload = false;
    /**
     * Holds the adapter position of the tapped row. That position counts banner rows, so it is not
     * an index into folderItems; the first folder, for example, is at position 1.
     */
    public int selectedFolderIndex;


    public LoadFoldersTask folderLoadTask;
    /**
     * Static, so the list from the latest load is shared by all instances and outlives this one.
     * Each load replaces it rather than adding to it.
     */
    public static List<Video> videoList;
    /**
     * Cleared on the UI thread in onPreExecute and replaced as a whole from the background thread
     * in doInBackground; the adapter receives it only in onPostExecute.
     */
    public List<FolderItem> folderItems = new ArrayList();
    public FolderListAdapter folderAdapter;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView folderRecyclerView;
    /**
     * Static path of the folder last tapped, set just before VideosList is started.
     */
    public static String currentFolderPath;





    /**
     * Shows folders in a single column. Positions 0, 3, 6… get view type 2 (banner) and all others
     * type 1 (folder); the count is the folder list size plus one banner ahead of every two folders.
     */
    public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<FolderItem> folders;

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public AdView adView;

            public AdViewHolder(View v) {
                super(v);
                this.adView = (AdView) v.findViewById(R.id.adView);
            }
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumbnail;
            public TextView titleText;

            public FolderViewHolder(View itemView) {
                super(itemView);

                this.thumbnail = (ImageView) itemView.findViewById(R.id.galleryImage);
                this.countText = (TextView) itemView.findViewById(R.id.gallery_count);
                this.titleText = (TextView) itemView.findViewById(R.id.gallery_title);
            }
        }

        /**
         * Keeps the given list itself, not a copy.
         */
        public FolderListAdapter(Context context, List<FolderItem> folders, int i) {
            this.folders = folders;
        }

        @Override
        public int getItemViewType(int position) {
            // every third row is a banner ad
            if (position % 3 == 0) {
                return 2;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v;
            // Type 1 inflates a folder row and type 2 a banner layout. Any other type would leave
            // vh null, but getItemViewType returns only these two.
            switch (viewType) {
                case 1:
                    v = inflater.inflate(R.layout.video_folders_row, parent, false);
                    vh = new FolderViewHolder(v);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.admobbanner, parent, false);
                    vh = new AdViewHolder(v);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Maps an adapter position to a folder index by subtracting the banners at or before
            // it: position - position/3 - 1. For position 4 that is 4 - 1 - 1 = 2, the third
            // folder. Banner positions, the multiples of 3, get null.
            FolderItem folder = position % 3 == 0 ? null : this.folders.get(position - position / 3 - 1);
            FolderViewHolder folderHolder;



            switch (holder.getItemViewType()) {
                case 1:
                    try {
                        folderHolder = (FolderViewHolder) holder;
                        folderHolder.thumbnail.setId(position);
                        folderHolder.countText.setId(position);
                        folderHolder.titleText.setId(position);

                        // A directory named "0" is labelled Internal Storage; every other name is
                        // shown as it is.
                        if (folder.name.equals("0")) {
                            folderHolder.titleText.setText("Internal Storage");
                        } else {
                            folderHolder.titleText.setText(folder.name);
                        }

                        // Counts of 0 and 1 both take the singular label.
                        if (folder.count <= 1) {
                            folderHolder.countText.setText(folder.count + " Video");
                        } else {
                            folderHolder.countText.setText(folder.count + " Videos");
                        }
                        folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The path is stored before VideosList starts. pendingReload lets
                                // a later onActivityResult with code 200 rebuild the list.
                                pendingReload = true;
                                selectedFolderIndex = position;
                                currentFolderPath = folder.path;
                                Intent intent = new Intent(VideoFolders.this, VideosList.class);
                                // Only the folder name goes in the intent; the path is passed
                                // through the static currentFolderPath.
                                intent.putExtra("name" , folder.name);
                                new AdNavigator().startIntent(VideoFolders.this, intent, new AdNavigator.AdCallback() {
                                    @Override
                                    public void onAdLoaded() {

                                    }

                                    @Override
                                    public void onAdOpened() {

                                    }

                                    @Override
                                    public void onAdClosed() {

                                    }

                                    @Override
                                    public void onRewarded(int rewardAmount) {

                                    }

                                    @Override
                                    public void onAdFailed() {

                                    }

                                    @Override
                                    public void onAdClicked() {

                                    }
                                });
                            }
                        });
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 2:
                    // A fresh request is made on every bind, so a banner row that scrolls back
                    // into view loads again.
                    AdRequestParams adRequest = new AdRequestParams.Builder().build();
                    ((AdViewHolder) holder).adView.loadAd(adRequest);
                    return;
                default:
                    return;
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 folders give 5 + (5+1)/2 = 8 rows, with banners at 0, 3 and 6 and
            // folders at 1, 2, 4, 5 and 7. An empty list gives 0 rows, so a banner never shows on
            // its own.
            return this.folders.size() + (this.folders.size() + 1) / 2;
        }
    }

    /**
     * Each execute() runs one pass: the dialog opens on the UI thread, the query and grouping run
     * in the background, and the adapter is set on the UI thread.
     */
    public class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            VideoFolders.this.folderItems.clear();

            this.progressDialog = new ProgressDialog(VideoFolders.this);
            // Not cancelable, so the spinner stays until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

            if (this.progressDialog.getWindow() != null) {
                // A transparent background leaves only the custom progress layout visible.
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Set after show() because the dialog builds its own content when first shown; setting
            // it afterwards replaces that with the custom layout.
            this.progressDialog.setContentView(R.layout.progressbar);
        }

        @Override
        public Void doInBackground(Void... data) {
            VideoLoader loader = new VideoLoader(VideoFolders.this);
            // Fetches every external video, newest first by date_added, using the loader's
            // projection. With a null cursor, loader.videos keeps whatever VideoLoader gave it.
            Cursor cursor = loader.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, loader.projection, null, null, "date_added DESC");
            if (cursor != null) {
                try {
                    loader.videos = loader.readVideos(cursor);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VideoFolders.videoList = loader.videos;


            List<FolderItem> folderList = new ArrayList();
            ArrayList<String> folderPaths = new ArrayList();
            List<Video> list = loader.videos;
            // group the videos by their parent directory
            for (int i = 0; i < list.size(); i++) {
                Video video = list.get(i);
                // The folder title is the last segment of the parent path. For
                // /sdcard/Movies/a.mp4 the path is /sdcard/Movies and the name is Movies. Two
                // folders with the same name but different paths stay separate because grouping
                // compares paths.
                String parentPath = new File(video.getData()).getParent();
                String title = new File(parentPath).getName();
                // A candidate entry with count 1 and this video's size is built for every video.
                // It is kept only when its path is new; otherwise the existing entry's count and
                // size grow instead.
                FolderItem folder = new FolderItem();
                folder.name = title;
                folder.path = parentPath;
                folder.count++;
                folder.size += video.getSize();
                // folderPaths holds the same paths in the same order as folderList, so a path
                // found here always has a match in the scan below. Videos in /a, /a and /b give
                // two entries: a with count 2 and b with count 1.
                if (folderPaths.contains(folder.path)) {
                    int idx = 0;
                    for (int i2 = 0; i2 < folderList.size(); i2++) {
                        if (folderList.get(i2).path.equals(folder.path)) {
                            idx = i2;
                            break;
                        }
                    }
                    folderList.get(idx).count++;
                    folderList.get(idx).size += video.getSize();
                } else {
                    folderList.add(folder);
                    folderPaths.add(folder.path);
                }
            }

            VideoFolders.this.folderItems = folderList;
            // Sorting runs in the background before the adapter is built; the order is whatever
            // FolderComparator defines.
            Collections.sort(VideoFolders.this.folderItems, new FolderComparator(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Each load creates a new adapter rather than updating the old one.
            VideoFolders.this.folderAdapter = VideoFolders.this.new FolderListAdapter(VideoFolders.this, VideoFolders.this.folderItems, 0);
            VideoFolders.this.folderRecyclerView.setAdapter(VideoFolders.this.folderAdapter);
            // Dismissed only here, so the spinner stays up until the new list is set.
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is the only one handled here. Without storage permission it asks again
        // with code 1; with permission, the folders reload only after a folder was opened.
        if (requestCode == 200) {
            if (!AppUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, MainActivity.STORAGE_PERMISSIONS, 1);
            } else if (this.pendingReload) {
                this.folderLoadTask = new LoadFoldersTask();
                this.folderLoadTask.execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back opens Main2Activity through AdNavigator in place of super.onBackPressed(); the ad
        // callbacks are empty.
        new AdNavigator().openActivity(this, Main2Activity.class, new AdNavigator.AdCallback() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onRewarded(int rewardAmount) {

            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClicked() {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and inserted at index 0 of drawerLayout, ahead of its existing
        // children. drawerLayout and navigationView come from BaseScreen.
        View contentView = inflater.inflate(R.layout.video_folders_grid, null, false);
        this.drawerLayout.addView(contentView, 0);
        this.navigationView.setCheckedItem(R.id.nav_gallery);
        this.folderRecyclerView = (RecyclerView) contentView.findViewById(R.id.galleryFolderGridView);
        // A span count of 1 makes the grid a single column, one banner or folder per row.
        this.gridLayoutManager = new GridLayoutManager(this, 1);
        this.folderRecyclerView.setLayoutManager(this.gridLayoutManager);
        PreferenceManager.getDefaultSharedPreferences(this);
        // With permission the load starts now. Otherwise the request uses code 1, and
        // onRequestPermissionsResult starts the load once access is granted.
        if (AppUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSIONS)) {
            if (!this.pendingReload) {
                this.folderLoadTask = new LoadFoldersTask();
                this.folderLoadTask.execute();
            }
        } else {
            ActivityCompat.requestPermissions(this, MainActivity.STORAGE_PERMISSIONS, 1);
        }


        // The views menu1, menu3 and menu4 each open another screen through AdNavigator with empty
        // ad callbacks.
        findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(VideoFolders.this, DailymotionActivity.class, new AdNavigator.AdCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onRewarded(int rewardAmount) {

                    }

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }
        });

        findViewById(R.id.menu3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(VideoFolders.this, WebOtherActivity.class, new AdNavigator.AdCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onRewarded(int rewardAmount) {

                    }

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }
        });

        findViewById(R.id.menu4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(VideoFolders.this, WpStatusActivity.class, new AdNavigator.AdCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onRewarded(int rewardAmount) {

                    }

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is used by every permission request in this class, so every result arrives in
        // this case.
        switch (requestCode) {
            case 1:
                // Only the first result (read access) is checked. An empty array, as when the
                // request is interrupted, counts as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // While the system still allows a rationale, a dialog asks again for read
                    // access only. It uses the same code 1, so the answer comes back to this
                    // method.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
                        alertBuilder.setTitle("Storage permission");
                        alertBuilder.setMessage("This permission is needed to play videos");
                        alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(VideoFolders.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        alertBuilder.setCancelable(false);
                        AlertDialog dialog = alertBuilder.create();
                        dialog.show();
                        // The button exists only once the dialog is shown, so its text size is set
                        // after show().
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                        return;
                    }
                    // No reload happens on this path.
                    Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Granted: the folder list loads the same way as in onCreate.
                this.folderLoadTask = new LoadFoldersTask();
                this.folderLoadTask.execute();
                return;
            default:
                return;
        }
    }
}
