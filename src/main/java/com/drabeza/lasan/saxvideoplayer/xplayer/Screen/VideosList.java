/*
 * Shows the videos of one MediaStore bucket, named by the "name" intent extra, as a thumbnail grid
 * where the user can play, multi-select, share or delete them. onCreate applies the theme, works
 * out the column width and starts LoadVideosTask. That task queries MediaStore in the background,
 * fills videoList and allVideos, sorts them, and then installs SingleAlbumAdapter on the grid. A
 * long press enters selection mode and starts an ActionMode, and toggleSelection keeps
 * selectedItems and the mode title in step. The needsReload flag is set by the dialog buttons and
 * by sharing, and onDestroyActionMode reads it to decide between clearing the selection and
 * starting deletion.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AdHelper;
import unnamed.AdNavigator;
import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.BackPressTracker;
import unnamed.BannerAdListener;
import unnamed.DeleteRunnable;
import unnamed.ThemeManager;
import unnamed.TimestampComparator;
import unnamed.VideoEntries;

public class VideosList extends AppCompatActivity {
    public GridView gridView;
    /**
     * Pixel width of one grid column, computed in onCreate. It sets the column width and the row
     * heights in getView.
     */
    public float thumbSize;
    public SingleAlbumAdapter adapter;
    public Activity activity;
    public String albumName = "";
    /**
     * Loaded entries for the album in sorted order. Clicks and toggleSelection index this list by
     * grid position, so its order must match what the adapter shows.
     */
    public ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    /**
     * Set by the first long press. It is reset in onDestroyActionMode only when needsReload is
     * true.
     */
    public boolean selectionMode = false;
    /**
     * Chosen entries. contains and remove use HashMap equality, so two maps with the same keys and
     * values count as the same item.
     */
    public ArrayList<HashMap<String, String>> selectedItems;
    /**
     * The list the adapter reads. The adapter constructor and toggleSelection both point it at
     * videoList, so after loading it is the same object.
     */
    public ArrayList<HashMap<String, String>> currentList;
    public ActionMode actionMode;
    public Menu actionMenu;
    public MenuItem deleteItem;

    public boolean hideInfo;
    public Menu optionsMenu;

    /**
     * Filled alongside videoList with separate map objects. onPreExecute clears only videoList, so
     * any further load would append to this list.
     */
    public ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();
    public final Handler handler = new Handler();
    public Runnable deleteTask;
    /**
     * True means ending the action mode only clears the selection. False, set by the delete
     * dialog's YES button, makes onDestroyActionMode start the deletion runnable instead.
     */
    public boolean needsReload = true;
    public ThemeManager prefs;
    /**
     * Writes the column count and a change flag in two separate edits. Every caller then recreates
     * the activity, so onCreate lays the grid out again from prefs.
     */
    public void setColumnCount(Integer columnNo) {
        prefs.preferences.edit().putInt("ColumnNo", columnNo).apply();
        prefs.preferences.edit().putBoolean("ColumnChange", true).apply();
    }
    public RelativeLayout banner250Layout;
    public AdView adView;
    public RelativeLayout bannerLayout;

    public RelativeLayout banner2501Layout;
    public AdView adView2;
    public RelativeLayout banner1Layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ThemeManager is created and applied before super.onCreate and setContentView, so a
        // theme set there is in effect before any views are inflated.
        prefs = new ThemeManager(this);
        prefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_grid);

        // Banner
        banner250Layout = (RelativeLayout) findViewById(R.id.banner_250);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);


            // Builds a medium-rectangle ad view. It is not added to any layout here;
            // BannerAdListener is handed the target layout instead, and the second block below
            // repeats this for the other slot.
            adView = new AdView(this);
            adView.setAdSize(AdSizes.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getResources().getString(R.string.admob_Banner));
            AdRequestParams adRequest1 = new AdRequestParams.Builder().build();
            adView.setAdListener(new BannerAdListener(this, banner250Layout));
            adView.loadAd(adRequest1);



        banner2501Layout = (RelativeLayout) findViewById(R.id.banner_2501);
        banner1Layout = (RelativeLayout) findViewById(R.id.banner1);


            adView2 = new AdView(this);
            adView2.setAdSize(AdSizes.MEDIUM_RECTANGLE);
            adView2.setAdUnitId(getResources().getString(R.string.admob_Banner));
            AdRequestParams adRequest2 = new AdRequestParams.Builder().build();
            adView2.setAdListener(new BannerAdListener(this, banner2501Layout));
            adView2.loadAd(adRequest2);



        // The album name is both the screen title and the bucket filter for the MediaStore query.
        albumName = getIntent().getStringExtra("name");
        setTitle(albumName);
        hideInfo = prefs.preferences.getBoolean("HideInfo", false);

        // Converts the screen width to dp and divides it among the columns. Example: 1080 px at
        // 480 dpi gives a density of 3, so 360 dp across 3 columns is 120 dp per column.
        float width = getResources().getDisplayMetrics().widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f) / prefs.columnCount();

        gridView = (GridView)findViewById(R.id.galleryGridView);
        gridView.setNumColumns(prefs.columnCount());
        // Converts the dp width back to pixels. Continuing the example, 120 dp times 3 gives a
        // thumbSize of 360 px.
        thumbSize = width * (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f);
        gridView.setColumnWidth(Math.round(thumbSize));
        // The adapter stays null until this task's onPostExecute runs. Code that touches adapter
        // is reached only through grid items, which exist only after that point.
        new LoadVideosTask().execute();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        optionsMenu = menu;


        // Hides the menu entry for the current column count, so only the other two choices are
        // offered.
        MenuItem moreColumn2 = menu.findItem(R.id.two_column);
        if(prefs.columnCount() == 2){
            moreColumn2.setVisible(false);
        }
        MenuItem moreColumn3 = optionsMenu.findItem(R.id.three_column);
        if(prefs.columnCount() == 3){
            moreColumn3.setVisible(false);
        }
        MenuItem moreColumn4 = optionsMenu.findItem(R.id.four_column);
        if(prefs.columnCount() == 4){
            moreColumn4.setVisible(false);
        }
        // Styles the search field. Both query callbacks return false, so SearchView keeps its
        // default handling, such as firing the search intent on submit.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.parseColor("#F80000"));
        searchText.setHintTextColor(Color.parseColor("#50000000"));
        searchText.setHint("Enter video name here");
        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // Reports RESULT_OK to the caller whenever this screen is destroyed.
        setResult(RESULT_OK);
        super.onDestroy();
    }

    /**
     * Grid adapter over currentList. The constructor writes the outer activity fields and replaces
     * selectedItems, so creating a new adapter also empties the selection.
     */
    public class SingleAlbumAdapter extends BaseAdapter {
        public SingleAlbumAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
            VideosList.this.activity = activity;
            currentList = list;
            selectedItems = new ArrayList<>();
        }

        public int getCount() {
            return currentList.size();
        }

        /**
         * Returns the position index itself, not the map entry.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through ViewHolder. Row height and info visibility are set only when a row
         * is first inflated, so changing hideInfo needs fresh views; the options handler gets them
         * by recreating the activity.
         */
        @SuppressLint("WrongConstant")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View vi;

            if(convertView == null){
                holder = new ViewHolder();
                vi = LayoutInflater.from(activity).inflate(R.layout.videos_grid_row, parent, false);
                holder.container = (LinearLayout) vi.findViewById(R.id.view_place);
                holder.selectedOverlay = (RelativeLayout) vi.findViewById(R.id.selected_view);
                holder.thumbnail = (ImageView) vi.findViewById(R.id.galleryImage);
                holder.videoIcon = (ImageView) vi.findViewById(R.id.video_icon);
                holder.titleText = (TextView) vi.findViewById(R.id.tittle);
                holder.sizeText = (TextView) vi.findViewById(R.id.size);

                if(hideInfo){
                    // With info hidden each row is a square of thumbSize. Otherwise 50 dp is added
                    // for the text, so at density 3 a 360 px thumb becomes a 510 px row.
                    holder.container.getLayoutParams().height = Math.round(thumbSize);
                    holder.sizeText.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                }else {
                    holder.container.getLayoutParams().height = Math.round(thumbSize + 50 * (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f));
                }
                vi.setTag(holder);
            }else{
                vi = convertView;
                holder = (ViewHolder)vi.getTag();
            }


            // Gives each thumbnail its grid position as its view id.
            holder.thumbnail.setId(position);

            // There are three states: a selected item shows the overlay, an unselected item in
            // selection mode shows neither marker, and normal mode shows only the play icon.
            if(selectionMode && selectedItems.contains(currentList.get(position))){
                holder.videoIcon.setVisibility(View.GONE);
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            }else if(selectionMode){
                holder.selectedOverlay.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            }else{
                holder.selectedOverlay.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
            if(!hideInfo){
                holder.titleText.setText(new File(currentList.get(position).get("path")).getName());

                // Scales the byte count by 1024 per unit and picks the largest unit whose value
                // exceeds 1. Example: 1572864 bytes gives 1536 KB and then 1.5 MB, shown as "1.5
                // MB". Exactly 1024 bytes gives 1.0 KB, which is not above 1, so it shows "1024.0
                // Bytes".
                double size = Long.parseLong(currentList.get(position).get("size"));
                double sizeKb = size / 1024;
                double sizeMb = sizeKb / 1024;
                double sizeGb = sizeMb / 1024;
                double sizeTb = sizeGb / 1024;
                
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                if (sizeTb > 1){
                    holder.sizeText.setText(decimalFormat.format(sizeTb).concat(" TB"));
                }else if (sizeGb > 1){
                    holder.sizeText.setText(decimalFormat.format(sizeGb).concat(" GB"));
                }else if (sizeMb > 1){
                    holder.sizeText.setText(decimalFormat.format(sizeMb).concat(" MB"));
                }else if (sizeKb > 1){
                    holder.sizeText.setText(decimalFormat.format(sizeKb).concat(" KB"));
                }else {
                    holder.sizeText.setText(decimalFormat.format(size).concat(" Bytes"));
                }
            }
            // Exceptions from the thumbnail load are swallowed, so the row is still returned even
            // when Glide fails.
            try {
                File file = new File(currentList.get(position).get("path"));
                Glide.with(activity).load(file).into(holder.thumbnail);
            }catch (Exception ignored){
            }

            // The first long press vibrates for 100 ms, turns on selection mode and starts the
            // action mode once. The delete item relies on actionMenu, which onCreateActionMode
            // stores.
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectionMode){
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null){
                            vibrator.vibrate(100);
                        }
                        selectionMode = true;
                        if (actionMode == null){
                            actionMode = startActionMode(actionModeCallback);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // On API 19 and above, delete is shown only if the pressed item's path
                    // contains "/storage/emulated/". The item that was pressed last decides
                    // visibility for the whole selection.
                    if (Build.VERSION.SDK_INT >= 19){
                        if (!currentList.get(position).get("path").contains("/storage/emulated/")){
                            deleteItem = actionMenu.findItem(R.id.action_delete);
                            deleteItem.setVisible(false);
                        } else {
                            deleteItem = actionMenu.findItem(R.id.action_delete);
                            deleteItem.setVisible(true);
                        }
                    }else {
                        deleteItem = actionMenu.findItem(R.id.action_delete);
                        deleteItem.setVisible(true);
                    }
                    // Runs after the action mode exists, so toggleSelection does not skip this
                    // item.
                    toggleSelection(position);
                    return true;
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles the item. Otherwise it opens MainActivity
                    // with the tapped path, its position and the whole list through AdNavigator,
                    // and the ad callbacks do nothing.
                    if(selectionMode){
                        toggleSelection(position);
                        adapter.notifyDataSetChanged();
                    }else{
                        Intent intent = new Intent(VideosList.this, MainActivity.class);
                        // Indexes videoList with the grid position; this is valid because
                        // videoList and currentList are the same list once loading has finished.
                        intent.putExtra("path",videoList.get(position).get("path"));
                        intent.putExtra("position", position);
                        intent.putExtra("pathList", videoList);

                        new AdNavigator().openIntent(VideosList.this, intent, new AdNavigator.Callback() {
                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLoaded() {

                            }
                        });
                    }
                }
            });
            return vi;
        }

        /**
         * Caches a row's child views in the row tag, so recycled rows skip the findViewById calls.
         */
        public class ViewHolder{
            public LinearLayout container;
            public RelativeLayout selectedOverlay;
            public ImageView thumbnail;
            public ImageView videoIcon;
            public TextView titleText;
            public TextView sizeText;
        }
    }

    /**
     * Loads the album's videos off the UI thread and then attaches the adapter back on the UI
     * thread.
     */
    public class LoadVideosTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clears videoList on the UI thread before the background fill starts.
            videoList.clear();
        }


        @Override
        public String doInBackground(String... params) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.SIZE};
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            // albumName comes from the intent extra. If that extra is missing, String.valueOf
            // turns null into the literal text "null", which then becomes the bucket being
            // matched.
            String[] selectionArgs = {String.valueOf(albumName)};
            Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // Rows with any null column are skipped. Sizes above 20480 are kept, so "20480" is
                // dropped and "20481" is kept, and a size that fails to parse is kept through the
                // catch branch.
                if(size != null && path !=null && timestamp != null) {
                    try {
                        if (Long.parseLong(size) > 20480) {
                            videoList.add(VideoEntries.create(null, path, timestamp, null, size));
                            allVideos.add(VideoEntries.create(null, path, timestamp, null, size));
                        }
                    }catch (Exception ignored){
                        videoList.add(VideoEntries.create(null, path, timestamp, null, size));
                        allVideos.add(VideoEntries.create(null, path, timestamp, null, size));
                    }
                }
            }
            // Closes the cursor after the loop, and only if the query returned one.
            if(cursor != null) {
                cursor.close();
            }
            // Both lists are sorted with the same comparator on the "timestamp" key, so they stay
            // in the same order.
            Collections.sort(videoList, new TimestampComparator("timestamp", "dsc"));
            Collections.sort(allVideos, new TimestampComparator("timestamp", "dsc"));
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread. The new adapter makes currentList the same object as
            // videoList and starts with an empty selection.
            adapter = new SingleAlbumAdapter(VideosList.this, videoList);
            gridView.setAdapter(adapter);
        }

    }

    /**
     * Acts only while an action mode exists. The title reads "1  item" or, for example, "3
     * items". Dropping to zero finishes the mode, which triggers onDestroyActionMode.
     */
    public void toggleSelection(int position){
        if (actionMode != null){
            if(selectedItems.contains(videoList.get(position))){
                selectedItems.remove(videoList.get(position));
            }else {
                selectedItems.add(videoList.get(position));
            }
            if (selectedItems.size() > 1){
                actionMode.setTitle(selectedItems.size() + "  items");
            }else {
                if (selectedItems.size() == 1){
                    actionMode.setTitle(selectedItems.size() + "  item");
                }else {
                    if (selectedItems.size() == 0){
                        actionMode.finish();
                    }
                }
            }
            // Keeps the adapter's list pointed at videoList, which position-based lookups depend
            // on.
            currentList = videoList;
        }
        
    }
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            // Stores the menu so long-press handling can show or hide the delete item.
            actionMenu = menu;
            return true;
        }

        // Returns false to signal that the menu was not changed.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {



                case R.id.action_delete:
                    AlertDialog.Builder builder;
                    String message;
                    builder = new AlertDialog.Builder(VideosList.this);
                    // Builds the confirmation text from the count; for example, 3 selected items
                    // gives "Do you want to delete these 3 items?".
                    if (selectedItems.size() == 1){
                        message = "Do you want to delete this item?";
                    }else{
                        message =  "Do you want to delete these ".concat(String.valueOf(selectedItems.size())).concat(" items?");
                    }
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // NO sets needsReload, so finishing the mode just clears the
                            // selection.
                            needsReload = true;
                            actionMode.finish();
                        }
                    });
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // For each selected file that still exists, a media scan is requested
                            // and its completion callback deletes the returned content URI. These
                            // deletions run asynchronously, after this loop has returned.
                            for(int i = 0; i < selectedItems.size(); i++){
                                final File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                                if (file.exists()) {
                                    try {
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                                getApplicationContext().getContentResolver().delete(uri, null, null);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // False makes onDestroyActionMode, which actionMode.finish triggers,
                            // start the deletion runnable instead of clearing the selection.
                            needsReload = false;
                            dialog.dismiss();
                            actionMode.finish();
                        }
                    });

                    Dialog alert = builder.create();
                    if(alert.getWindow() != null)
                        alert.getWindow().setDimAmount(0.8f);
                    alert.show();
                    return true;

                case R.id.action_share:
                    ArrayList<Uri> files = new ArrayList<Uri>();
                    // Below API 21 plain file URIs are shared. From API 21 on, URIs come from the
                    // FileProvider under the app's authority.
                    if (Build.VERSION.SDK_INT < 21) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                            files.add(Uri.fromFile(file));
                        }
                    } else {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            File file = new File(String.valueOf(selectedItems.get(i).get("path")));
                            Uri uri = FileProvider.getUriForFile(VideosList.this, "com.drabeza.lasan.saxvideoplayer.xplayer.provider", file);
                            files.add(uri);
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("video/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(Intent.createChooser(intent, "Share via"));
                    // Setting needsReload makes finishing the mode only clear the selection.
                    needsReload = true;
                    actionMode.finish();
                    return true;



                default:
                    return false;
            }
        }

        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode lets the next long press start a new mode.
            actionMode = null;
            // The reload path resets selection state and redraws the grid. The delete path leaves
            // selectionMode and selectedItems as they are, shows a non-cancelable progress dialog
            // whose maximum is the number of selected items, and posts a DeleteRunnable with zero
            // delay on the handler.
            if(needsReload){
                selectionMode = false;
                selectedItems = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }else {
                ProgressDialog progressDialog = new ProgressDialog(VideosList.this);
                progressDialog.setMax(selectedItems.size());
                progressDialog.setMessage("Deleting...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.show();
                deleteTask = new DeleteRunnable(VideosList.this, progressDialog);
                handler.postDelayed(deleteTask, 0);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Column choices save the new count and recreate the activity, and the info toggle saves
        // its flag and recreates too. The method returns true for every item, including ones it
        // does not handle.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.two_column:
                setColumnCount(2);
                recreate();
                break;
            case R.id.three_column:
                setColumnCount(3);
                recreate();
                break;
            case R.id.four_column:
                setColumnCount(4);
                recreate();
                break;
            case R.id.hide_show_info:
                hideInfo = !hideInfo;
                prefs.preferences.edit().putBoolean("HideInfo", hideInfo).apply();
                recreate();
                break;
        }

        return true;
    }
    @Override
    public void onPause() {
        // Adds nothing beyond the superclass behaviour.
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();


    }
    /**
     * Each time the action bar menu opens, the info item's title is set from the saved flag, using
     * the menu stored in onCreateOptionsMenu.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if(featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null)
        {
            MenuItem showHideInfo = optionsMenu.findItem(R.id.hide_show_info);
            if(prefs.preferences.getBoolean("HideInfo", false)) {
                showHideInfo.setTitle("Show video info");
            }else {
                showHideInfo.setTitle("Hide video info");
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onBackPressed() {
        // Records the back press and sets RESULT_OK, then hands off to AdHelper.showAd.
        // super.onBackPressed is not called in this method, and every ad callback is empty.
        BackPressTracker.track();setResult(RESULT_OK);
        new AdHelper().showAd(this, new AdHelper.AdCallback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }
}
