/*
 * Runs as one JUnit test so that Robolectric supplies the application, storage and media store.
 * Order matters: files are stored, permissions granted and the server's address written to the
 * preferences before Main2Activity is built, so the screen's first load finds all of them. The
 * server is stopped after drawing.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.start;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import dailymotion.DailymotionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here:
 * mvn -q test -Dtest=StartApp -Dvideos=FOLDER [-Dscreenshot=FILE.png]
 * The video files of FOLDER go into the media store (folder Movies), storage permission is
 * granted, the Dailymotion replacement server runs on a free local port with the app's setting
 * pointed at it, and Main2Activity comes up: its texts are printed and the screen is written as a
 * PNG (target/start.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceFiles.useDeviceStorage();
        // The default is the working directory; listFiles gives null for a path that is not a
        // directory, which counts as no files.
        File[] files = new File(System.getProperty("videos", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // (?i) makes the match ignore case, so CLIP.MP4 counts; anything else in the folder is
            // skipped.
            if (file.isFile() && file.getName().matches("(?i).*\\.(mp4|mkv|3gp|webm|avi|mov)")) {
                // lastModified is in milliseconds and the store wants seconds, so 5000 becomes 5;
                // every file plays as 60000 ms, one minute.
                String path = DeviceFiles.addVideo(app, "Movies", file.getName(), Files.readAllBytes(file.toPath()), file.lastModified() / 1000, 60000);
                System.out.println("video: " + path);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = DailymotionServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dailymotion_api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/videos").apply();

        // setup brings the activity to resumed and visible attaches its window, so the decor view
        // has a size to draw.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // createBitmap throws on a zero width or height, so this needs the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String shot = System.getProperty("screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless; the quality 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(shot).getAbsolutePath());
        server.stop(0);
    }

    private static void printTexts(View view) {
        // A hidden view stops the walk, so texts inside it are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
