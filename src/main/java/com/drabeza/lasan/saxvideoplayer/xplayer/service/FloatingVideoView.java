/*
 * Each start command tears down any earlier window and player, then builds a fresh overlay from
 * floating_view. It adds the overlay through WindowManager and plays the given file from the sent
 * position. The service itself handles the buttons, drags, surface lifecycle and player errors.
 * Every exit goes through removeWindow, so the view and the MediaPlayer are each released at most
 * once.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.MainActivity;

import java.io.IOException;

/**
 * Plays a video in a window over other apps, sized and positioned as MainActivity's
 * startFloatingService sends it. The window can be dragged, paused, closed or expanded back into
 * the player.
 */
public class FloatingVideoView extends Service implements View.OnClickListener, View.OnTouchListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener {

    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public View floatingView;
    public ImageButton playButton;
    public MediaPlayer mediaPlayer;
    public String videoPath;
    /**
     * Only decides which error message onError shows.
     */
    public boolean is1080p;
    // window position and raw touch point when a drag starts
    public int startX;
    public int startY;
    public float touchX;
    public float touchY;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new video replaces the one already floating.
        removeWindow();
        // Keys are case-sensitive and must match exactly what the sender puts: "audioPath",
        // "is1080p", "Width", "Height" and "Duration".
        videoPath = intent.getStringExtra("audioPath");
        is1080p = intent.getBooleanExtra("is1080p", false);

        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 on and TYPE_PHONE before that;
        // either one needs the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The sizes arrive as floats and are truncated to whole pixels; a missing extra gives 0.
        // FLAG_NOT_FOCUSABLE lets key input reach the app behind the window.
        params = new WindowManager.LayoutParams((int) intent.getFloatExtra("Width", 0), (int) intent.getFloatExtra("Height", 0),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes params.x and params.y offsets from the screen's top-left corner,
        // which the drag code relies on.
        params.gravity = Gravity.TOP | Gravity.START;

        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
        floatingView.setOnTouchListener(this);
        playButton = floatingView.findViewById(R.id.float_play);
        playButton.setOnClickListener(this);
        floatingView.findViewById(R.id.float_close).setOnClickListener(this);
        floatingView.findViewById(R.id.float_expand).setOnClickListener(this);
        ((SurfaceView) floatingView.findViewById(R.id.float_video)).getHolder().addCallback(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        // The video plays as soon as it is prepared; its picture shows once the surface exists.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(videoPath);
            // prepare is synchronous and runs on the service's main thread, so seekTo and start
            // below always act on a prepared player.
            mediaPlayer.prepare();
            // "Duration" carries the start position in milliseconds, not a length; 0 starts from
            // the beginning.
            mediaPlayer.seekTo(intent.getIntExtra("Duration", 0));
            mediaPlayer.start();
        } catch (IOException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.float_play) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.svc_play);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.svc_pause);
            }
        } else if (view.getId() == R.id.float_expand) {
            Intent intent = new Intent(this, MainActivity.class);
            // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, because a service
            // has no task for the activity to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("AudioPath", videoPath);
            // Read before close() below releases the player and sets it to null.
            intent.putExtra("duration", mediaPlayer.getCurrentPosition());
            startActivity(intent);
            close();
        } else if (view.getId() == R.id.float_close) {
            close();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On down, the window's position and the finger's raw screen point are saved; each
                // move adds the finger's travel to that position. Example: window at (100, 200),
                // touch at (300, 400), finger moved to (350, 380) puts the window at (150, 180).
                startX = params.x;
                startY = params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                params.x = startX + (int) (event.getRawX() - touchX);
                params.y = startY + (int) (event.getRawY() - touchY);
                windowManager.updateViewLayout(floatingView, params);
                return true;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The surface can appear after playback has started, so the display is attached here;
            // until then the player runs without a picture.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /** The same messages as the player's onError: HD videos may be more than the device decodes. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, is1080p ? "Your device won't support HD videos !!" : "Sorry !! This video can't be played", Toast.LENGTH_SHORT).show();
        // Closing after any error means a failed video never leaves an empty window on screen.
        close();
        return true;
    }

    public void close() {
        removeWindow();
        // stopSelf leads to onDestroy, which calls removeWindow again; the null checks there make
        // that second call do nothing.
        stopSelf();
    }

    public void removeWindow() {
        // Each piece is set to null after removal, so repeated calls from onStartCommand, close
        // and onDestroy skip whatever is already gone.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }
}
