/*
 * Wraps one MediaPlayer, created lazily and reused across sources, and reports playback, control
 * and gesture events to a single VideoCallback. setSource resets the player and prepares it
 * asynchronously. onPrepared then fits the picture to the last known view size, applies any seek
 * queued meanwhile and starts playback. A half-second progress runnable and a three-second hide
 * timer share the main-thread handler; stopped() and detaching cancel them. The zoom and playlist
 * flags only decide what adjustAspectRatio and showControls do the next time they run.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;

import java.util.Locale;

import unnamed.VideoCallback;

/**
 * A MediaPlayer shown on a TextureView, with a toolbar and controls over it. A source plays once
 * it is prepared, from the position that seekTo() gave before; start() and pause() before then
 * change nothing.
 */
public class VideoPlayer extends FrameLayout {

    /**
     * setLoadingStyle picks from these by index modulo the length, so style 7 gives Color.GREEN (7
     * % 5 = 2).
     */
    private static final int[] LOADING_COLOURS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Milliseconds the controls stay up after showControls before controlsRunnable hides them.
     */
    private static final int CONTROLS_TIMEOUT = 3000;

    /**
     * Null until the first setSource and again after detaching. Calls that need it check prepared
     * or null first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Main-looper handler shared by the progress and hide timers, so every view update they make
     * runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageButton playPauseButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    /**
     * True only from onPrepared until the next setSource, error or detach. It guards every
     * MediaPlayer call that needs a prepared player.
     */
    public boolean prepared;
    /** Set by a pinch; the host clears it when it restores the fit. */
    public boolean isZooming;
    /** While true a new view size fits the video again. */
    public boolean sizeFixed = true;
    /** Whether the rotation button is offered. */
    public boolean fullLand;
    /** Previous and next show only in playlist mode, unless hidden at the list's ends. */
    public boolean playlistMode;
    public boolean previousHidden;
    public boolean nextHidden;
    /** Kept on while playing. */
    public Window hostWindow;
    /**
     * The last size reported by onSizeChanged, which onPrepared and onVideoSizeChanged use to fit
     * the picture. Both are zero until the first layout.
     */
    public int viewWidth;
    public int viewHeight;

    private final TextureView textureView;
    private final ProgressBar loadingView;
    private final Toolbar toolbar;
    private final View controls;
    private final SeekBar seekBar;
    private final TextView positionText;
    private final TextView durationText;
    private final ImageButton rotateButton;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private VideoCallback callback;
    private Surface surface;
    /**
     * Milliseconds to seek to once prepared. seekTo sets it before preparation, and setSource
     * resets it to 0.
     */
    private int pendingSeek;
    /**
     * Flipped by the rotate button and passed to the callback. It tracks button presses only, not
     * the device's actual orientation.
     */
    private boolean landscape;
    /**
     * Pinch scale, kept between 1 and 4 by onScale and reset to 1 by adjustAspectRatio.
     */
    private float zoom = 1f;

    /**
     * Updates the seek bar and both time labels, then reposts itself every 500 ms only while
     * playing, so the chain ends on its own after a pause, completion or error.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // The maximum is set on every tick because the duration is only known once the
                // source is prepared, and it differs between sources.
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                positionText.setText(formatTime(position));
                durationText.setText(formatTime(duration));
            }
            if (isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public final Runnable controlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates video_player into this FrameLayout; every findViewById below depends on those
        // ids existing in that layout.
        inflate(context, R.layout.video_player, this);
        textureView = findViewById(R.id.player_video);
        loadingView = findViewById(R.id.player_loading);
        toolbar = findViewById(R.id.player_toolbar);
        controls = findViewById(R.id.player_controls);
        seekBar = findViewById(R.id.player_seek);
        positionText = findViewById(R.id.player_position);
        durationText = findViewById(R.id.player_duration);
        playPauseButton = findViewById(R.id.player_play_pause);
        previousButton = findViewById(R.id.player_previous);
        nextButton = findViewById(R.id.player_next);
        rotateButton = findViewById(R.id.player_rotate);

        OnClickListener buttons = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.player_play_pause) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                } else if (callback == null) {
                    // Play/pause works without a callback, but every other button only reports to
                    // the callback and does nothing while none is set.
                    return;
                } else if (id == R.id.player_previous) {
                    callback.onPrevious(VideoPlayer.this);
                } else if (id == R.id.player_next) {
                    callback.onNext(VideoPlayer.this);
                } else if (id == R.id.player_float) {
                    callback.onFloatClicked(VideoPlayer.this, true);
                } else if (id == R.id.player_background) {
                    callback.onNotificationPlay(VideoPlayer.this, true);
                } else if (id == R.id.player_rotate) {
                    // The flag flips before the callback runs, so the callback receives the newly
                    // requested state: the first press sends true.
                    landscape = !landscape;
                    callback.onOrientationToggle(VideoPlayer.this, landscape);
                }
            }
        };
        playPauseButton.setOnClickListener(buttons);
        previousButton.setOnClickListener(buttons);
        nextButton.setOnClickListener(buttons);
        rotateButton.setOnClickListener(buttons);
        findViewById(R.id.player_float).setOnClickListener(buttons);
        findViewById(R.id.player_background).setOnClickListener(buttons);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; otherwise the progress that progressRunnable sets
                // would feed back into seekTo twice a second.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // The surface may arrive before or after setSource; whichever comes second
                // attaches it, either here or in setSource.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the surface is released, so it never renders into
                // a released surface. Returning true lets the TextureView release the texture
                // itself.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running zoom by the gesture's factor and clamps the result. At
                // zoom 3, a factor of 1.5 gives 4.5, which is capped to 4; pinching in never goes
                // below 1.
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), 4f));
                textureView.setScaleX(zoom);
                textureView.setScaleY(zoom);
                isZooming = true;
                // Clearing sizeFixed keeps a later layout change from undoing the zoom through
                // onSizeChanged.
                sizeFixed = false;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (callback != null) {
                    callback.onZoomChanged(VideoPlayer.this, true);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The controls' current visibility decides the toggle; showing them also restarts
                // the three-second hide timer.
                if (controls.getVisibility() == VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
                return true;
            }
        });
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /** The loading spinner's look: its colour, the style wrapping around the few there are. */
    public void setLoadingStyle(int style) {
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(LOADING_COLOURS[style % LOADING_COLOURS.length]));
    }

    /** Loads a file Uri; the callback hears onPreparing now and onPrepared or onError later. */
    public void setSource(Uri uri) {
        // The callback must be set before the first setSource, because this path calls it without
        // checking for null.
        callback.onPreparing(this);
        prepared = false;
        // A seek left over from the previous source is dropped, so a new source starts at 0 unless
        // seekTo is called after this.
        pendingSeek = 0;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            listenTo(mediaPlayer);
        } else {
            // reset returns the reused player to the idle state, where setDataSource may be called
            // again.
            mediaPlayer.reset();
        }
        loadingView.setVisibility(VISIBLE);
        try {
            // Only the Uri's path is passed, so the source is opened as a local file path.
            mediaPlayer.setDataSource(uri.getPath());
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // prepareAsync returns at once; the prepared or error listener carries the flow on
            // from there.
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            loadingView.setVisibility(GONE);
            // Told after the caller's start-up has run, as the MediaPlayer's own errors are.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(VideoPlayer.this, e);
                }
            });
        }
    }

    private void listenTo(MediaPlayer player) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The callback hears onPrepared before start runs, so the host can still adjust
                // state, for example by calling seekTo, before playback begins.
                prepared = true;
                loadingView.setVisibility(GONE);
                adjustAspectRatio(viewWidth, viewHeight, mp.getVideoWidth(), mp.getVideoHeight());
                if (pendingSeek > 0) {
                    mp.seekTo(pendingSeek);
                }
                callback.onPrepared(VideoPlayer.this);
                start();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                adjustAspectRatio(viewWidth, viewHeight, width, height);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the view state needs resetting here. The controls are shown so the user can
                // play again from the end.
                stopped();
                showControls();
                callback.onCompletion(VideoPlayer.this);
                callback.onPlayStateChanged(VideoPlayer.this, false);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end are handled, and the spinner follows them.
                // Returning false leaves every info code unclaimed.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loadingView.setVisibility(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? VISIBLE : GONE);
                    callback.onBuffering(what);
                }
                return false;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Clearing prepared makes start, seekTo and isPlaying leave the failed player
                // alone until the next setSource. Returning true marks the error as handled, so
                // onCompletion does not also fire.
                prepared = false;
                loadingView.setVisibility(GONE);
                stopped();
                callback.onError(VideoPlayer.this, new Exception("MediaPlayer error " + what + ", extra " + extra));
                return true;
            }
        });
    }

    public void start() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        playPauseButton.setImageResource(R.drawable.ic_pause);
        if (hostWindow != null) {
            hostWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Restarts the half-second ticks, which now keep reposting because isPlaying is true.
        refreshProgress();
        callback.onStarted(this);
        callback.onPlayStateChanged(this, true);
    }

    public void pause() {
        // The guard makes repeated pauses, or a pause before preparation, do nothing and fire no
        // callbacks.
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        stopped();
        callback.onPaused(this);
        callback.onPlayStateChanged(this, false);
    }

    /** The play icon back, the screen free to sleep, and no more progress updates. */
    private void stopped() {
        playPauseButton.setImageResource(R.drawable.ic_play);
        if (hostWindow != null) {
            hostWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        handler.removeCallbacks(progressRunnable);
    }

    public void seekTo(int position) {
        // Before preparation the position is only queued, and onPrepared applies it. For example,
        // seekTo(30000) during loading makes playback start at 0:30.
        if (!prepared) {
            pendingSeek = position;
            return;
        }
        mediaPlayer.seekTo(position);
        // Updates the bar and labels immediately instead of waiting for the next tick, which never
        // comes while paused.
        refreshProgress();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Before preparation, the position it will start from. */
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    private void refreshProgress() {
        // Removing first keeps a single progress chain running. Running the runnable directly
        // updates the views now, and it reposts only if playing.
        handler.removeCallbacks(progressRunnable);
        progressRunnable.run();
    }

    public void showControls() {
        toolbar.setVisibility(VISIBLE);
        controls.setVisibility(VISIBLE);
        // Example: with playlistMode true and nextHidden true on the last item, previous shows but
        // next is hidden.
        previousButton.setVisibility(playlistMode && !previousHidden ? VISIBLE : GONE);
        nextButton.setVisibility(playlistMode && !nextHidden ? VISIBLE : GONE);
        rotateButton.setVisibility(fullLand ? VISIBLE : GONE);
        refreshProgress();
        // Every show restarts the hide timer, so the controls disappear 3000 ms after the latest
        // show, not the first.
        handler.removeCallbacks(controlsRunnable);
        handler.postDelayed(controlsRunnable, CONTROLS_TIMEOUT);
        if (callback != null) {
            callback.onToggleControls(this, true);
        }
    }

    public void hideControls() {
        handler.removeCallbacks(controlsRunnable);
        toolbar.setVisibility(GONE);
        controls.setVisibility(GONE);
        if (callback != null) {
            callback.onToggleControls(this, false);
        }
    }

    /** Scales the video to fit the view with its own shape, centred, and drops any pinch zoom. */
    public void adjustAspectRatio(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        // Any zero size, such as before the first layout or for a source without a video track,
        // leaves the current transform unchanged.
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Tries full width first. A 1920x1080 video in a 1080x1920 view gives a height of
        // 1080*1080/1920 = 607.5, which fits, so the width stays 1080.
        float forcedHeight = viewWidth * (float) videoHeight / videoWidth;
        float width = viewWidth;
        float height = forcedHeight;
        // Too tall for the view, so it fits by height instead. A 1080x1920 video in a 1920x1080
        // view gives forcedHeight 3413.3 > 1080, so the width becomes 1080*1080/1920 = 607.5 and
        // the height 1080.
        if (forcedHeight > viewHeight) {
            width = viewHeight * (float) videoWidth / videoHeight;
            height = viewHeight;
        }
        Matrix matrix = new Matrix();
        // By default a TextureView stretches the frame over the whole view, so the matrix scales
        // each side by its fitted fraction and centres the result. In the width-fit example that
        // is a scale of (1, 607.5/1920), shifted down by (1920 - 607.5) / 2 = 656.25.
        matrix.setScale(width / viewWidth, height / viewHeight);
        matrix.postTranslate((viewWidth - width) / 2, (viewHeight - height) / 2);
        textureView.setTransform(matrix);
        zoom = 1f;
        textureView.setScaleX(1f);
        textureView.setScaleY(1f);
        // forcedHeight is passed as computed, even when it exceeded the view and the height fit
        // was chosen.
        callback.onSizeChanged(this, width, height, videoWidth, videoHeight, forcedHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is stored even when no refit happens, so that onPrepared can use it later.
        viewWidth = w;
        viewHeight = h;
        // Before preparation the video size is unknown, so fitting waits for onPrepared, which
        // reads the stored viewWidth and viewHeight.
        if (sizeFixed && prepared) {
            adjustAspectRatio(w, h, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true claims the whole gesture, so the later
        // move and up events keep arriving.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending runnable on this handler, which stops both the
        // progress and hide timers.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Released rather than reset, so a view that is attached again needs setSource to
            // create a new player.
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        super.onDetachedFromWindow();
    }

    private static String formatTime(int ms) {
        // Minutes are not wrapped into hours: 3725000 ms gives 62:05.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
