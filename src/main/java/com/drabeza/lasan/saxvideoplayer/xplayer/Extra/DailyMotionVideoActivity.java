/*
 * A single-pass activity: onCreate inflates the layout, sets up one WebView and loads the address
 * passed in the starting intent, and nothing else runs afterwards.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;

/**
 * Plays one Dailymotion video: the "url" extra, the video's embed address, is loaded in a WebView
 * with JavaScript on. Pages stay in the WebView, and the chrome client lets its video play.
 */
public class DailyMotionVideoActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion_video);

        webView = (WebView) findViewById(R.id.dailymotion_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The caller must put the address under the key "url"; there is no fallback address if it
        // is missing.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
