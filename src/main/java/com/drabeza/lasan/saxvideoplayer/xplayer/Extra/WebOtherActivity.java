/*
 * The keyboard's Go action and the go button both call openAddress, so both paths trim and
 * complete the address in the same way before loading it in the single WebView.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;

import unnamed.AdNavigator;

/**
 * Web screen for other video sites: the address typed opens in the WebView, and links stay in it.
 * Back steps back through the page history, then leaves to Main2Activity.
 */
public class WebOtherActivity extends AppCompatActivity {

    public EditText addressText;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_other);

        addressText = findViewById(R.id.address);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        addressText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions, such as Done or Next, return false so that the keyboard
                // keeps its default handling of them.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                openAddress();
                return true;
            }
        });
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddress();
            }
        });
    }

    /** Loads the typed address, with "https://" in front when it names no scheme. */
    public void openAddress() {
        // Trimming first means stray spaces from the keyboard neither defeat the empty check nor
        // end up in the loaded address.
        String address = addressText.getText().toString().trim();
        if (address.isEmpty()) {
            return;
        }
        // Only the presence of "://" is checked, so any scheme the user types, not just http or
        // https, is kept as typed.
        if (!address.contains("://")) {
            address = "https://" + address;
        }
        webView.loadUrl(address);
    }

    @Override
    public void onBackPressed() {
        // Each press goes back one page. Only when the WebView has nothing left to go back to does
        // the screen hand over to Main2Activity.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        new AdNavigator().openActivity(this, Main2Activity.class, new Main2Activity.NoAd());
    }
}
