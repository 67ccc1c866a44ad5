/*
 * Builds the home screen. After the saved theme is applied, each of four menu entries is bound to
 * one target screen. A tap makes the move through AdNavigator, with a callback that ignores every
 * ad event.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;

import unnamed.AdNavigator;
import unnamed.ThemeManager;

/**
 * The app's home: the four sections that the other screens' bottom bars carry. Back leaves the
 * app.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views inflated afterwards pick it
        // up; applied later, it would not affect this screen's first layout.
        new ThemeManager(this).applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        openOnClick(R.id.menu1, DailymotionActivity.class);
        openOnClick(R.id.menu2, VideoFolders.class);
        openOnClick(R.id.menu3, WebOtherActivity.class);
        openOnClick(R.id.menu4, WpStatusActivity.class);
    }

    /**
     * Wires one layout entry to one screen. The id must exist in activity_main2, or findViewById
     * returns null and setOnClickListener throws a NullPointerException.
     */
    public void openOnClick(int entryId, final Class<?> screen) {
        findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(Main2Activity.this, screen, new NoAd());
            }
        });
    }

    /** Nothing here reacts to ad events. */
    public static class NoAd implements AdNavigator.Callback {
        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdLeftApplication() {

        }
    }
}
