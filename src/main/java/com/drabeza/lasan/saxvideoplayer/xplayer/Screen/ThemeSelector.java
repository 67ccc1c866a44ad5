/*
 * Lets the user pick one of eight themes or night mode, and loads a banner ad and a native ad on
 * the same screen. onCreate applies the stored theme, starts both ad loads, then marks the current
 * choice with a check icon. The night switch and each theme label write the new choice through
 * themePrefs and call recreate(), so every change is shown by running onCreate again with the new
 * setting. Back and the action-bar up arrow both go to VideoFolders through AdNavigator.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Screen;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.zzadz;
import com.google.android.gms.internal.ads.zzagx;
import com.google.android.gms.internal.ads.zzanj;
import com.google.android.gms.internal.ads.zzaza;
import com.google.android.gms.internal.ads.zzvg;
import com.google.android.gms.internal.ads.zzwq;
import com.google.android.gms.internal.ads.zzwz;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;

import unnamed.AdHelper;
import unnamed.AdNavigator;
import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.BackPressTracker;
import unnamed.BannerAdListener;
import unnamed.NativeAdEventListener;
import unnamed.NativeAdLoadedListener;
import unnamed.NativeLoader;
import unnamed.NativeSettings;
import unnamed.NullChecks;
import unnamed.ThemeManager;
import unnamed.VideoSettings;

public class ThemeSelector extends AppCompatActivity {
    public Switch nightSwitch;

    /**
     * One check icon per theme id 1 to 8; onCreate and bindThemeOption each make just one of them
     * visible, and none while night mode is on.
     */
    public ImageView checkIcon1;
    public ImageView checkIcon2;
    public ImageView checkIcon3;
    public ImageView checkIcon4;
    public ImageView checkIcon5;
    public ImageView checkIcon6;
    public ImageView checkIcon7;
    public ImageView checkIcon8;

    public TextView themeLabel1;
    public TextView themeLabel2;
    public TextView themeLabel3;
    public TextView themeLabel4;
    public TextView themeLabel5;
    public TextView themeLabel6;
    public TextView themeLabel7;
    public TextView themeLabel8;

    /**
     * Read in onCreate to choose the check mark and written by every theme control;
     * bindThemeOption also writes to its preferences object directly.
     */
    public ThemeManager themePrefs;

    public RelativeLayout nativeAdContainer, bannerContainer, banner250Container;
    public AdHelper adHelper;
    public AdView bannerAdView;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        // applyTheme runs before super.onCreate and setContentView so the inflated layout uses the
        // stored theme; the recreate() calls below depend on this to show a new choice.
        themePrefs = new ThemeManager(this);
        themePrefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(
                 WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        banner250Container = findViewById(R.id.banner_250);
        bannerContainer = findViewById(R.id.banner);


        //load banner ads

        bannerAdView = new AdView(this);
        // The banner view is built in code at medium-rectangle size and is not added to a layout
        // here; BannerAdListener receives banner250Container together with the activity.
        bannerAdView.setAdSize(AdSizes.MEDIUM_RECTANGLE);
        bannerAdView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        AdRequestParams bannerRequest = new AdRequestParams.Builder().build();
        bannerAdView.setAdListener(new BannerAdListener(this, banner250Container));
        bannerAdView.loadAd(bannerRequest);

        nativeAdContainer = findViewById(R.id.native_ADmobAds_Layout);

        // The native ad request is assembled step by step on builder: a loaded-ad listener, video
        // options, then an event listener. Each step logs its RemoteException and carries on, so
        // the screen still opens if one fails.
        String nativeAdUnitId = getResources().getString(R.string.admob_Native_Banner);
        NullChecks.checkNotNull(this, "context cannot be null");
        zzwz builder = zzwq.zzqb().zzb(this, nativeAdUnitId, new zzanj());

        NativeAdLoadedListener simpleNativeAdListener = new NativeAdLoadedListener(this);
        try {
            builder.zza(new zzagx(simpleNativeAdListener));
        } catch (RemoteException e) {
            zzaza.zzd("Failed to add google native ad listener", e);
        }



        VideoSettings.Builder videoSettingsBuilder = new VideoSettings.Builder();
        // Native video ads start with sound on.
        videoSettingsBuilder.startMuted = false;
        NativeSettings.Builder nativeSettingsBuilder = new NativeSettings.Builder();
        nativeSettingsBuilder.videoSettings = videoSettingsBuilder.build();
        try {
            builder.zza(new zzadz(nativeSettingsBuilder.build()));
        } catch (RemoteException e) {
            zzaza.zzd("Failed to specify native ad options", e);
        }

        NativeAdEventListener simpleAdListener = new NativeAdEventListener(this);
        try {
            builder.zzb(new zzvg(simpleAdListener));
        } catch (RemoteException e) {
            zzaza.zzd("Failed to set AdListener.", e);
        }

        // Stays null if building throws, and then no native request is sent.
        NativeLoader adLoader = null;
        try {
            adLoader = new NativeLoader(this, builder.zzqj());
        } catch (RemoteException e) {
            zzaza.zzc("Failed to build AdLoader.", e);
        }
        AdRequestParams adRequest = new AdRequestParams.Builder().build();
        if (adLoader != null) {
            adLoader.loadAd(adRequest);
        }






        themeLabel1 = findViewById(R.id.theme1);
        themeLabel2 = findViewById(R.id.theme2);
        themeLabel3 = findViewById(R.id.theme3);
        themeLabel4 = findViewById(R.id.theme4);
        themeLabel5 = findViewById(R.id.theme5);
        themeLabel6 = findViewById(R.id.theme6);
        themeLabel7 = findViewById(R.id.theme7);
        themeLabel8 = findViewById(R.id.theme8);

        checkIcon1 = findViewById(R.id.check1);
        checkIcon2 = findViewById(R.id.check2);
        checkIcon3 = findViewById(R.id.check3);
        checkIcon4 = findViewById(R.id.check4);
        checkIcon5 = findViewById(R.id.check5);
        checkIcon6 = findViewById(R.id.check6);
        checkIcon7 = findViewById(R.id.check7);
        checkIcon8 = findViewById(R.id.check8);
        nightSwitch = findViewById(R.id.night_switch);

        // Night mode overrides the theme marks, so no icon is shown. Otherwise the stored id picks
        // the icon, and any id outside 1 to 7 falls through to icon 8; an id of 0 or 9, for
        // example, marks theme 8.
        if (themePrefs.isNightMode()) {
            nightSwitch.setChecked(true);
            hideAllChecks();
        } else {
            nightSwitch.setChecked(false);
            if (themePrefs.getThemeId() == 1) {
                checkIcon1.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 2) {
                checkIcon2.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 3) {
                checkIcon3.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 4) {
                checkIcon4.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 5) {
                checkIcon5.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 6) {
                checkIcon6.setVisibility(View.VISIBLE);
            } else if (themePrefs.getThemeId() == 7) {
                checkIcon7.setVisibility(View.VISIBLE);
            } else {
                checkIcon8.setVisibility(View.VISIBLE);
            }
        }



        // The listener is attached only after the switch state is restored above. Attached
        // earlier, setChecked(true) in night mode would fire it, recreate the activity, and repeat
        // on every onCreate.
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the new state and rebuild the activity, so applyTheme in
                // onCreate takes effect.
                if (isChecked) {
                    themePrefs.setNightMode(true);
                    recreate();
                } else {
                    themePrefs.setNightMode(false);
                    recreate();
                }
            }
        });

        bindThemeOption(themeLabel1, checkIcon1, 1);
        bindThemeOption(themeLabel2, checkIcon2, 2);
        bindThemeOption(themeLabel3, checkIcon3, 3);
        bindThemeOption(themeLabel4, checkIcon4, 4);
        bindThemeOption(themeLabel5, checkIcon5, 5);
        bindThemeOption(themeLabel6, checkIcon6, 6);
        bindThemeOption(themeLabel7, checkIcon7, 7);
        bindThemeOption(themeLabel8, checkIcon8, 8);
        setTitle("Themes");

        if (getSupportActionBar()!= null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Wires one label to its check icon and id. A tap moves the check mark, turns night mode off,
     * stores themeId under the "Theme" key of themePrefs.preferences and recreates the activity.
     */
    public void bindThemeOption(TextView label, final ImageView checkIcon, final Integer themeId) {
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllChecks();
                checkIcon.setVisibility(View.VISIBLE);
                // If the switch was on, this call fires its listener, which also calls
                // setNightMode(false) and recreate(). The lines below repeat the night-mode write
                // and then store the theme.
                nightSwitch.setChecked(false);
                themePrefs.setNightMode(false);
                themePrefs.preferences.edit().putInt("Theme", themeId).apply();
                recreate();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so hidden icons take no space in their rows.
     */
    public void hideAllChecks() {
        checkIcon1.setVisibility(View.GONE);
        checkIcon2.setVisibility(View.GONE);
        checkIcon3.setVisibility(View.GONE);
        checkIcon4.setVisibility(View.GONE);
        checkIcon5.setVisibility(View.GONE);
        checkIcon6.setVisibility(View.GONE);
        checkIcon7.setVisibility(View.GONE);
        checkIcon8.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // Recorded before leaving. Navigation is handed to AdNavigator to open VideoFolders
        // instead of calling super.onBackPressed(); every ad callback is empty, so ad events
        // change nothing here.
        BackPressTracker.track();
        new AdNavigator().openActivity(this, VideoFolders.class, new AdNavigator.AdCallback() {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate takes the same path as the back key; the superclass
        // result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
