/*
 * Plays one video full screen. It finds the video's path from the launching intent: an explicit
 * path, a path with a playlist, or a viewed URI mapped to a file path. It then hands that path to
 * the VideoPlayer view and reacts to the view's callbacks. Storage permission is checked in
 * onCreate, and loadFromIntent runs only once it is granted. onPreparing creates the service
 * intents that onPrepared, startFloatingService, onNotificationPlay and onError later use, so
 * those paths depend on preparation having begun. savedPosition carries the playback position
 * across onPause/onResume, playlist moves and hand-offs to the floating or notification service,
 * which each end through stopAndExit.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Screen;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.player.VideoPlayer;
import com.drabeza.lasan.saxvideoplayer.xplayer.service.DummyNotification;
import com.drabeza.lasan.saxvideoplayer.xplayer.service.FloatingVideoView;
import com.drabeza.lasan.saxvideoplayer.xplayer.service.NotificationService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdHelper;
import unnamed.AppUtils;
import unnamed.BackPressTracker;
import unnamed.VideoCallback;

public class MainActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener, VideoCallback {

    /**
     * Both permissions are requested together under request code 10, but
     * onRequestPermissionsResult looks only at the result and rationale of the first entry.
     */
    public static final String[] STORAGE_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public VideoPlayer videoPlayer;
    public Runnable hideControlsRunnable;
    /**
     * Shared by hideControlsRunnable and hideZoomRunnable. removeCallbacksAndMessages(null) on it
     * cancels both at once in onPause, stopAndExit and onZoomChanged.
     */
    public final Handler handler;
    public String videoPath;
    public String videoTitle;
    /**
     * Each map's "path" key holds a file path. It is set only by the playlist branch of
     * loadFromIntent, and updateNavButtons and loadCurrentVideo read it.
     */
    public ArrayList<HashMap<String, String>> videoList;
    /**
     * Index into videoList. onNext and onPrevious move it by one, and its range rests on
     * updateNavButtons hiding the button at each end of the list.
     */
    public Integer currentIndex;

    public boolean isWideVideo = false;
    public float videoWidth;
    public float videoHeight;
    public Button zoomButton;
    public Runnable hideZoomRunnable;
    /**
     * Position from videoPlayer.getCurrentPosition(), restored by onPrepared and onResume. 0 means
     * the start, and onPrepared skips its seek for 0.
     */
    public int savedPosition;
    public boolean is1080p = false;
    /**
     * HD flag of the video last handed to the floating service, read from the "previousVideo"
     * preference in onCreate and checked in onError.
     */
    public boolean previousVideoIs1080p;
    /**
     * Only the first onError call acts; later errors just raise the count.
     */
    public int errorCount = 0;
    public Intent foregroundIntent;
    public Intent floatingIntent;
    public Intent notificationIntent;
    public SharedPreferences prefs;
    public boolean isViewIntent = false;
    public Uri dataUri;
    /**
     * Set by stopAndExit so that the onPause that follows skips its own teardown; cleared again at
     * the end of onResume.
     */
    public boolean isExiting = false;
    public AudioManager audioManager;
    public boolean userPaused = false;
    /**
     * Wall-clock milliseconds stored at onPause; onResume compares the gap to 1000 ms.
     */
    public long lastPauseTime;
    /**
     * Set only when a focus loss paused playback, so regaining focus restarts only what focus loss
     * stopped, and not when userPaused is set.
     */
    public boolean resumeOnFocus = false;
    public MediaMetadataRetriever retriever;
    public long fullScreenAdDelay; //stored timestamp for the full screen ad delay
    /**
     * Same scheme as fullScreenAdDelay under the "adDelayOnPaused" key: seeded with the current
     * time on first run, then read back.
     */
    public long pausedAdDelay;

    public MainActivity() {
        // Placeholder title; loadFromIntent and loadCurrentVideo replace it with the last segment
        // of the path.
        this.videoTitle = "Bulls eye.mp4";
        this.handler = new Handler();
    }

    public void detectHdVideo() {
        try {
            // The retriever is created in loadFromIntent before the first call. If it fails or
            // yields no frame, the exception is caught and is1080p keeps its previous value.
            retriever.setDataSource(videoPath);
            Bitmap b = retriever.getFrameAtTime();
            // Only the frame width is tested: a 1920-wide frame gives true and a 1280-wide one
            // false, so a portrait 1080x1920 frame also gives false.
            is1080p = b.getWidth() > 1800;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCurrentVideo() {
        // Resets the player before switching to another playlist entry.
        if (videoPlayer.mediaPlayer != null) {
            videoPlayer.prepared = false;
            videoPlayer.mediaPlayer.reset();
            videoPlayer.prepared = false;
        }

        videoPath = videoList.get(currentIndex).get("path");
        videoPlayer.setSource(Uri.fromFile(new File(videoPath)));

        // Last segment of the path, e.g. "/sdcard/Movies/a.mp4" gives "a.mp4".
        videoTitle = Uri.parse(videoPath).getLastPathSegment();
        videoPlayer.setTitle(videoTitle);

        // Cleared so that onPrepared does not seek the new video to the previous video's position.
        savedPosition = 0;
        videoPlayer.seekTo(0);
        videoPlayer.start();

        // Reuses the retriever from loadFromIntent to set is1080p for the new file, then refreshes
        // the previous/next buttons for the new index.
        detectHdVideo();
        updateNavButtons();
    }

    /**
     * The OK button opens the system overlay-permission screen for this package with request code
     * 5469. onActivityResult matches that code and starts the floating service if permission is
     * now granted. The dialog is not cancelable, so only its buttons close it.
     */
    public final void showOverlayDialog(String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // dialog parameters: title, message, positive/negative buttons, cancelable
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 5469);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);

        // The buttons are looked up only after show(), once the dialog has built its views.
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

        // Set font size for the buttons using setTextSize
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextSize(18); // You can adjust the size as needed

        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextSize(18); // You can adjust the size as needed
    }
    public void stopAndExit() {
        // Set first, so that the onPause triggered while leaving does not repeat this teardown or
        // overwrite savedPosition.
        isExiting = true;
        try {
            unregisterReceiver(noisyReceiver);
        } catch (Exception e) {
            // Receiver not registered or already unregistered
        }
        audioManager.abandonAudioFocus(this);
        handler.removeCallbacksAndMessages(null);
        if (videoPlayer.mediaPlayer != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in some states, for example after
                // a reset with no new preparation, so any failure is swallowed.
                videoPlayer.mediaPlayer.stop();
            } catch (Throwable th) {
            }
            if (videoPlayer.handler != null) {
                // The progress and controls runnables are cancelled, so the play icon is set by
                // hand to match the stopped player.
                videoPlayer.handler.removeCallbacks(videoPlayer.progressRunnable);
                videoPlayer.handler.removeCallbacks(videoPlayer.controlsRunnable);
                videoPlayer.playPauseButton.setImageResource(R.drawable.ic_play);
            }
        }
        onBackPressed();
    }

    /**
     * The HD flag is saved as "previousVideo". The next onCreate reads it into
     * previousVideoIs1080p, which onError uses. The position is read before stopAndExit stops
     * playback. floatingIntent only exists once onPreparing has run.
     */
    public final void startFloatingService() {
        if (this.is1080p) {
            this.prefs.edit().putBoolean("previousVideo", true).apply();
        } else {
            this.prefs.edit().putBoolean("previousVideo", false).apply();
        }
        this.savedPosition = this.videoPlayer.getCurrentPosition();
        this.floatingIntent.putExtra("audioPath", this.videoPath);
        // Width and Height are the view dimensions from onSizeChanged, not the video's pixel size.
        this.floatingIntent.putExtra("Width", this.videoWidth);
        this.floatingIntent.putExtra("Height", this.videoHeight);
        // The "Duration" extra carries the current position, not the length of the video.
        this.floatingIntent.putExtra("Duration", this.savedPosition);
        this.floatingIntent.putExtra("is1080p", this.is1080p);
        startService(this.floatingIntent);
        stopAndExit();
    }

    /**
     * Tries three sources in order: an "AudioPath" extra with a "duration" start position, a
     * "path" extra with a playlist, and otherwise the intent's data URI. It then seeds the ad
     * timestamps, sets the source and detects HD. It needs storage permission, so it runs only
     * from onCreate or after a grant.
     */
    public final void loadFromIntent() {
        Intent intent = getIntent();
        String audioPath = intent.getStringExtra("AudioPath");
        String fallbackPath = getIntent().getStringExtra("path");

        if (audioPath != null) {
            // Stored so that onPrepared seeks the new source to this position.
            savedPosition = getIntent().getIntExtra("duration", 0);
            videoPath = audioPath;
        } else if (fallbackPath != null) {
            // Only this branch fills videoList and currentIndex, so only it calls
            // updateNavButtons.
            currentIndex = getIntent().getIntExtra("position", 0);
            videoList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pathList");
            videoPath = fallbackPath;
            updateNavButtons();
        } else {
            // Marks a viewed file; onError then clears this app's default-handler choice.
            isViewIntent = true;
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                dataUri = getIntent().getData();
                // Below API 19, the URI is queried for its "_data" column to get a file path.
                if (Build.VERSION.SDK_INT < 19) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(dataUri, new String[]{"_data"}, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow("_data");
                            // An empty cursor makes getString throw. The catch below absorbs this
                            // and leaves videoPath null, so the fallback at the end applies.
                            cursor.moveToFirst();
                            videoPath = cursor.getString(columnIndex);
                        }
                    } catch (Exception e) {
                        // path stays unresolved
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, dataUri)) {
                    if ("com.android.externalstorage.documents".equals(dataUri.getAuthority())) {
                        final String docId = DocumentsContract.getDocumentId(dataUri);
                        // A document id such as "primary:Movies/a.mp4" splits into "primary" and
                        // "Movies/a.mp4", giving the external storage directory plus
                        // "/Movies/a.mp4". Other volume types leave videoPath null.
                        final String[] split = docId.split(":");
                        final String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            videoPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(dataUri.getAuthority())) {
                        final String id = DocumentsContract.getDocumentId(dataUri);
                        // Newer ids are not always plain numbers: "raw:" is followed by the file's
                        // path, and others such as "msf:42" leave videoPath null.
                        if (id.startsWith("raw:")) {
                            videoPath = id.substring(4);
                        } else if (TextUtils.isDigitsOnly(id)) {
                            final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                            videoPath = AppUtils.getDataColumn(MainActivity.this, contentUri, null, null);
                        }
                    } else if ("com.android.providers.media.documents".equals(dataUri.getAuthority())) {
                        final String docId = DocumentsContract.getDocumentId(dataUri);
                        // A document id such as "video:17" gives type "video", and "17" is matched
                        // against _id in the MediaStore video table. Any other type leaves
                        // contentUri null.
                        final String[] split = docId.split(":");
                        final String type = split[0];

                        Uri contentUri = null;
                        switch (type) {
                            case "video":
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                        }

                        final String selection = "_id=?";
                        final String[] selectionArgs = new String[] { split[1] };

                        videoPath = AppUtils.getDataColumn(MainActivity.this, contentUri, selection, selectionArgs);
                    }
                } else if ("content".equalsIgnoreCase(dataUri.getScheme())) {
                    // For this authority, the last path segment is taken as the path.
                    if ("com.google.android.apps.photos.content".equals(dataUri.getAuthority()))
                        videoPath = dataUri.getLastPathSegment();
                    else
                        videoPath = AppUtils.getDataColumn(
                                MainActivity.this, dataUri, null, null
                        );
                } else if ("file".equalsIgnoreCase(dataUri.getScheme())) {
                    // File URIs carry their path directly.
                    videoPath = dataUri.getPath();
                }
            }

            // Fallback when no path could be resolved
            if (videoPath == null) {
                videoPath = dataUri.getPath();
            }
        }

        //getting the stored time
        fullScreenAdDelay = prefs.getLong("adDelayFullScreen", 0);
        if(fullScreenAdDelay==0){
            //if zero -> put the value first
            prefs.edit().putLong("adDelayFullScreen", System.currentTimeMillis()).apply();
            // apply() updates the in-memory preferences at once, so reading the value back returns
            // the timestamp just stored.
            fullScreenAdDelay = prefs.getLong("adDelayFullScreen", 0);
        }

        pausedAdDelay = prefs.getLong("adDelayOnPaused", 0);
        if(pausedAdDelay==0){
            prefs.edit().putLong("adDelayOnPaused", System.currentTimeMillis()).apply();
            pausedAdDelay = prefs.getLong("adDelayOnPaused", 0);
        }

        // The callback is set before setSource, so callbacks raised for this source reach this
        // activity.
        videoPlayer.setCallback(this);
        videoPlayer.setLoadingStyle(9);
        videoPlayer.setSource(Uri.fromFile(new File(videoPath)));
        // The title is only stored here; onPrepared passes it to the player.
        videoTitle = Uri.parse(videoPath).getLastPathSegment();
        // Created before detectHdVideo and before any loadCurrentVideo, both of which use it.
        retriever = new MediaMetadataRetriever();
        detectHdVideo();
    }

    /**
     * This hides the buttons at either end of the list and shows them again everywhere else.
     */
    public void updateNavButtons() {
        // currentIndex is unboxed here, so this must run only after the playlist branch has set
        // it. With three entries, index 0 hides previous, index 1 shows both, and index 2 hides
        // next; a single entry hides both.
        if (currentIndex == 0) {
            videoPlayer.previousButton.setVisibility(View.GONE);
            videoPlayer.previousHidden = true;
        } else {
            videoPlayer.previousButton.setVisibility(View.VISIBLE);
            videoPlayer.previousHidden = false;
        }
        if (currentIndex == videoList.size() - 1) {
            videoPlayer.nextButton.setVisibility(View.GONE);
            videoPlayer.nextHidden = true;
        } else {
            videoPlayer.nextButton.setVisibility(View.VISIBLE);
            videoPlayer.nextHidden = false;
        }
        videoPlayer.playlistMode = true;
    }

    @Override
    public void onPrepared(VideoPlayer player) {
        // Hides the controls 50 ms after preparation, through the shared handler.
        this.handler.postDelayed(this.hideControlsRunnable, 50);
        // Restores a position from the intent or from before a pause; 0 leaves playback at the
        // start.
        if (this.savedPosition != 0) {
            player.seekTo(savedPosition);
        }
        player.setTitle(videoTitle);

        // foregroundIntent exists because onPreparing ran first. This start action pairs with
        // "action.mainstopforeground" sent in onDestroy.
        foregroundIntent.setAction("action.mainstartforeground");
        startService(foregroundIntent);
    }

    @Override
    public void onStarted(VideoPlayer player) {

    }

    @Override
    public void onPreparing(VideoPlayer player) {
        // New intents on each preparation, so extras added to floatingIntent for one hand-off do
        // not carry over to the next source.
        foregroundIntent = new Intent(this, DummyNotification.class);
        floatingIntent = new Intent(this, FloatingVideoView.class);
        notificationIntent = new Intent(this, NotificationService.class);
    }

    @Override
    public void onBuffering(int state) {

    }

    @Override
    public void onNext(VideoPlayer player) {
        // Both moves load the new entry through loadCurrentVideo, which resets the player and the
        // saved position.
        currentIndex++;
        loadCurrentVideo();
    }

    @Override
    public void onSizeChanged(VideoPlayer player, float width, float height, float videoW, float videoH, float videoForcedHeight) {
        videoWidth = width;
        videoHeight = height;
        // Uses the video's own size, e.g. 1920x1080 gives true; onOrientationToggle reads this.
        isWideVideo = videoW > videoH;
    }

    @Override
    public void onPrevious(VideoPlayer player) {
        currentIndex--;
        loadCurrentVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The same request code as showOverlayDialog. canDrawOverlays is checked again because the
        // user may return without granting; resultCode is not used.
        if (Build.VERSION.SDK_INT >= 23 && requestCode == 5469 && Settings.canDrawOverlays(this)) {
            startFloatingService();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Full and transient losses both pause playback and remember it, ducking lowers the volume
        // to 10%, and a gain restores full volume and resumes only a focus-paused video.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:

                // Runs on every gain, undoing any earlier duck.
                videoPlayer.setVolume(1.0f, 1.0f);
                if (!videoPlayer.isPlaying() && resumeOnFocus && !userPaused) {
                    videoPlayer.start();
                    // Cleared so that later gains do not restart playback the user has since
                    // stopped.
                    resumeOnFocus = false;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:

                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    resumeOnFocus = true;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    resumeOnFocus = true;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                if (videoPlayer.isPlaying()) {
                    videoPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses, the toolbar arrow and stopAndExit all end here. This method does not call
        // super.onBackPressed, and every ad callback below is empty.
        BackPressTracker.track();
        new AdHelper().showAd(this, new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdClicked() {}
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoPlayer = findViewById(R.id.player);
        zoomButton = findViewById(R.id.zoom_btn);
        videoPlayer.getToolbar().setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // HD flag of the last floating hand-off, used by onError to decide whether to stop that
        // service.
        previousVideoIs1080p = prefs.getBoolean("previousVideo", false);
        videoPlayer.fullLand = true;
        videoPlayer.hostWindow = getWindow();
        hideControlsRunnable = new Runnable() {
            //méthode pour masquer les elements controleur
            @Override
            public void run() {
                videoPlayer.hideControls();
            }
        };
        hideZoomRunnable = new Runnable() {
            //methode pour faire disparaitre le bouton zoom
            @Override
            public void run() {
                zoomButton.setVisibility(View.GONE);
            }
        };
        // The tap ends zooming, fixes the size and refits the video to the view's aspect ratio. It
        // reads mediaPlayer, and the button is shown only by onZoomChanged during playback.
        zoomButton.setOnClickListener(new View.OnClickListener() { //button zoom , le print text zoom
            @Override
            public void onClick(View view) {
                zoomButton.setVisibility(View.GONE);
                videoPlayer.isZooming = false;
                videoPlayer.sizeFixed = true;
                videoPlayer.adjustAspectRatio(videoPlayer.viewWidth, videoPlayer.viewHeight, videoPlayer.mediaPlayer.getVideoWidth(), videoPlayer.mediaPlayer.getVideoHeight());
                Toast.makeText(MainActivity.this, "Zooming finished", Toast.LENGTH_SHORT).show();
            }
        });

        videoPlayer.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Below API 23, permissions are granted at install, so loading starts at once. Otherwise
        // it waits for onRequestPermissionsResult with code 10.
        if (Build.VERSION.SDK_INT >= 23 && !AppUtils.hasPermissions(this, STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 10);
        } else {
            loadFromIntent();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // foregroundIntent and the retriever are null if preparation never started, e.g. while
            // storage permission is still pending, so a failure here is ignored.
            this.foregroundIntent.setAction("action.mainstopforeground");
            startService(this.foregroundIntent);
            this.retriever.release();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Skipped while exiting, since stopAndExit has already released the receiver, focus and
        // callbacks and stopped the player.
        if (!isExiting) {
            // Kept for onResume, which seeks back to it.
            savedPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {}

            audioManager.abandonAudioFocus(this);
            handler.removeCallbacksAndMessages(null);


            // onResume uses the gap since this moment to choose between pausing and resuming.
            lastPauseTime = System.currentTimeMillis();
        }
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //le bool pour voir si autoriser ou pas
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 matches both request sites. Only grantResults[0], the read permission, decides
        // the outcome.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFromIntent();
                //si pas autorizer on verifie si la permission autorise
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSIONS[0])) {

                //show permission expalanation dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Storage permission");
                builder.setMessage("This permission is needed to play videos");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(MainActivity.this, STORAGE_PERMISSIONS, 10);
                    }
                });
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Set font size for the Grant button using setTextSize
                Button grantButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                grantButton.setTextSize(18); // You can adjust the size as needed
            } else {
                // When no rationale is to be shown, only this toast is shown and nothing is loaded.
                Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A gap over 1000 ms since onPause counts as a real pause, so the video stays paused with
        // controls shown. A shorter gap, e.g. 400 ms, resumes playback. lastPauseTime starts at 0,
        // so the first resume after launch always takes the paused branch.
        // That pause leaves a source that is not prepared yet to play once it is.
        videoPlayer.seekTo(savedPosition);
        if ((System.currentTimeMillis() - lastPauseTime) > 1000) {

            videoPlayer.pause();
            videoPlayer.showControls();
        } else {
            videoPlayer.start();
        }

        // Registered on every resume and unregistered on every pause or exit, keeping the two
        // calls paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);

        // Fetched on each resume; onPause and stopAndExit use this reference to abandon focus.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Cleared so that the next onPause does its normal teardown.
        isExiting = false;
    }

    @Override
    public void onPlayStateChanged(VideoPlayer player, boolean playWhenReady) {
    }

    @Override
    public void onPaused(VideoPlayer player) {

    }

    @Override
    public void onCompletion(VideoPlayer player) {

    }

    /*pour masquer le systeme UI quand isZoomed false*/
    @Override
    public void onToggleControls(VideoPlayer player, boolean isZoomed) {
        // When zoomed, only the layout flags are set, so the content lays out full size while the
        // bars stay available. Otherwise the navigation and status bars are also hidden in
        // immersive mode.
        if (isZoomed) {
            if (Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            }
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
    /*ouvrir la video dans un pop */
    @Override
    public void onFloatClicked(VideoPlayer player, boolean isFloat) {
        // Below API 23, overlay permission needs no runtime check. Otherwise a missing permission
        // routes through showOverlayDialog and onActivityResult.
        if (isFloat) {
            if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getApplicationContext())) {
                startFloatingService();
            } else {
                showOverlayDialog("Overlay permission needed", "Enable overlay permission to enjoy the float view feature");
            }
        }
    }

    //play sur les erreurs
    @Override
    public void onError(VideoPlayer player, Exception ex) {
        // Counts every error but acts only on the first, so repeated errors cannot stack exits or
        // dialogs.
        this.errorCount++;
        if (this.errorCount == 1) {
            boolean isServiceRunning = false;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Scans running services for FloatingVideoView to tell whether the floating player
                // is active.
                for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (FloatingVideoView.class.getName().equals(serviceInfo.service.getClassName())) {
                        isServiceRunning = true;
                        break;
                    }
                }
            }

            // With the floating view running, either HD flag stops it and exits. For example,
            // is1080p false but previousVideoIs1080p true still takes this branch.
            if (isServiceRunning && (this.is1080p || this.previousVideoIs1080p)) {
                stopService(this.floatingIntent);
                Toast.makeText(this, "Try again !!", Toast.LENGTH_SHORT).show();
                stopAndExit();
            } else if (this.is1080p) {
                Toast.makeText(this, "Your device won't support HD videos !!", Toast.LENGTH_SHORT).show();
                stopAndExit();
            } else {
                if (this.isViewIntent) {
                    // Clears this app's default-handler choice, so the system asks again which app
                    // should open such files.
                    getPackageManager().clearPackagePreferredActivities(getPackageName());
                }

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                // dialog parameters: message, positive button, cancelable
                builder.setMessage("Sorry !! This video can't be played");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Exits only once the user acknowledges the message, since the dialog
                        // cannot be cancelled.
                        stopAndExit();
                    }
                });
                builder.setCancelable(false);
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
                // Set font size for the buttons using setTextSize
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextSize(18); // You can adjust the size as needed
            }
        }
    }

    @Override
    public void onNotificationPlay(VideoPlayer player, boolean isNotification) {
        if (isNotification) {
            // If notifications are blocked, the dialog below sends the user to this app's
            // settings page.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                // The position is saved and passed as "Duration" together with the path under
                // "action.startforeground".
                savedPosition = player.getCurrentPosition();

                notificationIntent.setAction("action.startforeground");
                notificationIntent.putExtra("audioPath", videoPath);
                notificationIntent.putExtra("Duration", savedPosition);
                startService(notificationIntent);

                stopAndExit();
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                // dialog parameters: title, message, positive/negative buttons, cancelable
                builder.setTitle("Unblock notifications");
                builder.setMessage("Please unblock notifications to enjoy this feature");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();// dismissed
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Request code 101 is not handled in onActivityResult, so returning from
                        // settings triggers nothing further.
                        startActivityForResult(intent, 101);
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(false);
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();

                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextSize(18);
                // Set font size for the negative button using setTextSize
                Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextSize(18);
            }
        }
    }

    @Override
    public void onOrientationToggle(VideoPlayer player, boolean isLandscape) {
        // A non-landscape request frees the orientation to the sensor. A landscape request locks
        // to sensor landscape for wide videos and to sensor portrait otherwise.
        if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (isWideVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onZoomChanged(VideoPlayer player, boolean isOriginalSize) {
        // Clears every pending callback on the shared handler, including any hideControlsRunnable
        // still waiting.
        this.handler.removeCallbacksAndMessages(null);
        if (isOriginalSize) {
            this.zoomButton.setVisibility(View.VISIBLE);
            // The zoom button stays visible for 2000 ms unless another zoom change cancels the
            // timer.
            this.handler.postDelayed(this.hideZoomRunnable, 2000);
            return;
        }
        this.zoomButton.setVisibility(View.GONE);
    }

    /**
     * Pauses on ACTION_AUDIO_BECOMING_NOISY, e.g. when headphones are unplugged. It does not set
     * resumeOnFocus, so a later focus gain will not restart playback.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            }
        }
    };
}
