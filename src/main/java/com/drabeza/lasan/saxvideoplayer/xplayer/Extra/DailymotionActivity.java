/*
 * Shows a screen of videos from the Dailymotion API, grouped into fifteen channel tabs, with two
 * medium-rectangle banner ads and three menu entries that lead to other screens. onCreate finds
 * every view, sets up the ads, menus and tab listeners, prepares recyclerView and then loads the
 * "shortfilms" channel. A tab click calls AdLauncher.showAd, then loadVideos with that tab's
 * channel, then recolors all fifteen labels so only the tapped one is highlighted. loadVideos
 * shows a progress HUD, cancels the previous request and sends a GET. VideoResponseHandler parses
 * the reply with Gson and installs a fresh AdapterDailymotion, whose rows open a video through
 * DailymotionItemClickListener. The fields progressHud and httpClient are shared by each load and
 * its handler, and each new load overwrites both.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import cz.msebera.android.httpclient.Header;
import unnamed.AdLauncher;
import unnamed.AdNavigator;
import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.BannerAdListener;
import unnamed.UrlUtils;
import unnamed.VideoListResponse;

/**
 * View references and network state live in public fields, which the tab listeners, loadVideos and
 * the inner handler and adapter all read directly.
 */
public class DailymotionActivity extends AppCompatActivity {

    /**
     * Holds the rows for the current channel. Each successful response swaps in a whole new
     * adapter instead of updating the existing one.
     */
    public RecyclerView recyclerView;

    /**
     * A one-column GridLayoutManager set in onCreate, so rows stack vertically with one video per
     * line.
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * First medium-rectangle banner, built in code rather than inflated. Its listener is given
     * banner250Layout.
     */
    public AdView adView;


    /**
     * Second banner with the same size and ad unit but its own request object. Its listener is
     * given banner2501Layout.
     */
    public AdView secondAdView;

    /**
     * Both handler callbacks read this field, so it has to be assigned before any request goes
     * out. loadVideos assigns it before it calls get.
     */
    public KProgressHUD progressHud;

    /**
     * Null until the first loadVideos call. After that it is the client of the latest request, and
     * the next call cancels that request through it.
     */
    public AsyncHttpClient httpClient;


    /**
     * The fifteen tab containers. Each one gets a click listener in onCreate that loads one
     * channel.
     */
    public LinearLayout shortfilmLayout, lifestyleLayout, musicLayout, videogamesLayout, sportsLayout, newsLayout, tvLayout, funLayout, autoLayout, animalLayout, creationLayout
            ,schoolLayout, technologyLayout, travelLayout, kidsLayout;
    /**
     * Tab labels. The only record of which tab is selected is its label's text color, so these
     * colors are the whole selection state.
     */
    public TextView shortfilmText, lifestyleText, musicText, videogamesText, sportsText, newsText, tvText, funText, autoText, animalText, creationText,
            schoolText, technologyText, travelText, kidsText;

    /**
     * Containers looked up in onCreate. banner250Layout and banner2501Layout go to the two banner
     * listeners.
     */
    public RelativeLayout banner250Layout,bannerLayout,banner2501Layout,banner1Layout;
    /**
     * The order of steps matters here. Views must be found before listeners reference them, and
     * recyclerView must be ready before the first loadVideos, because the response handler calls
     * setAdapter on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every findViewById below searches this inflated layout. A lookup made before this line
        // would return null.
        setContentView(R.layout.activity_dailymotion);

        banner250Layout = (RelativeLayout) findViewById(R.id.banner_250);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        // Size and ad unit id are set before loadAd, since the ad request needs both. Nothing in
        // this file adds adView to a layout; only its listener is handed the container.
        adView = new AdView(this);
        adView.setAdSize(AdSizes.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.admob_Banner));

        // A request with no extra options. The second banner below builds its own.
        AdRequestParams adRequest = new AdRequestParams.Builder().build();
        // BannerAdListener gets this activity and banner250Layout, so any reaction to this ad's
        // events happens in that listener.
        adView.setAdListener(new BannerAdListener (this,banner250Layout));
        adView.loadAd(adRequest);

        banner2501Layout = findViewById(R.id.banner_2501);
        banner1Layout = findViewById(R.id.banner1);

        // Repeats the same setup for a second, independent banner whose listener is tied to
        // banner2501Layout.
        secondAdView = new AdView(this);
        secondAdView.setAdSize(AdSizes.MEDIUM_RECTANGLE);
        secondAdView.setAdUnitId(getResources().getString(R.string.admob_Banner));
        AdRequestParams adRequest1 = new AdRequestParams.Builder().build();
        secondAdView.setAdListener(new BannerAdListener (this,banner2501Layout));
        secondAdView.loadAd(adRequest1);



        // menu2 opens VideoFolders through AdNavigator. The target is passed as a class, not as a
        // prepared Intent.
        findViewById(R.id.menu2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new AdNavigator is created for each click. Every callback method is empty, so
                // this activity does nothing on ad load, open, click, close or failure, and
                // whatever happens next is up to openActivity.
                new AdNavigator().openActivity(DailymotionActivity.this, VideoFolders.class, new AdNavigator.Callback() {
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

                    // The failure code passed in is ignored.
                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
            }
        });

        // menu3 opens WebOtherActivity the same way menu2 does, with empty callbacks.
        findViewById(R.id.menu3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(DailymotionActivity.this, WebOtherActivity.class, new AdNavigator.Callback() {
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
                });
            }
        });

        // menu4 opens WpStatusActivity the same way, with empty callbacks.
        findViewById(R.id.menu4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdNavigator().openActivity(DailymotionActivity.this, WpStatusActivity.class, new AdNavigator.Callback() {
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
                });
            }
        });


        // All fifteen tab containers are found before any listener is attached. If an id is absent
        // from the layout, findViewById returns null and the setOnClickListener call below throws.
        shortfilmLayout   = (LinearLayout) findViewById(R.id.shortfilm);
        lifestyleLayout   = (LinearLayout) findViewById(R.id.lifestyle);
        musicLayout   = (LinearLayout) findViewById(R.id.music);
        videogamesLayout   = (LinearLayout) findViewById(R.id.videogames);
        sportsLayout   = (LinearLayout) findViewById(R.id.sports);
        newsLayout   = (LinearLayout) findViewById(R.id.news);
        tvLayout   = (LinearLayout) findViewById(R.id.tv);
        funLayout   = (LinearLayout) findViewById(R.id.fun);
        autoLayout   = (LinearLayout) findViewById(R.id.auto);
        animalLayout   = (LinearLayout) findViewById(R.id.animal);
        creationLayout   = (LinearLayout) findViewById(R.id.creation);
        schoolLayout   = (LinearLayout) findViewById(R.id.school);
        technologyLayout   = (LinearLayout) findViewById(R.id.technology);
        travelLayout   = (LinearLayout) findViewById(R.id.travel);
        kidsLayout   = (LinearLayout) findViewById(R.id.kids);

        // All labels must be found before any tab listener runs, because each listener sets the
        // color of all fifteen.
        shortfilmText   = (TextView)findViewById(R.id.shortfilm_txt);
        lifestyleText   = (TextView)findViewById(R.id.lifestyle_txt);
        musicText   = (TextView)findViewById(R.id.music_txt);
        videogamesText   = (TextView)findViewById(R.id.videogames_txt);
        sportsText   = (TextView)findViewById(R.id.sports_txt);
        newsText   = (TextView)findViewById(R.id.news_txt);
        tvText   = (TextView)findViewById(R.id.tv_txt);
        funText   = (TextView)findViewById(R.id.fun_txt);
        autoText  = (TextView)findViewById(R.id.auto_txt);
        animalText  = (TextView)findViewById(R.id.animal_txt);
        creationText  = (TextView)findViewById(R.id.creation_txt);
        schoolText = (TextView)findViewById(R.id.school_txt);
        technologyText  = (TextView)findViewById(R.id.technology_txt);
        travelText  = (TextView)findViewById(R.id.travel_txt);
        kidsText  = (TextView)findViewById(R.id.kids_txt);

        // Initial highlight for the short-film tab. It matches the first loadVideos("shortfilms")
        // at the end of onCreate, so change both together.
        shortfilmText.setTextColor(Color.parseColor("#FF3B00"));
        // Every tab listener follows one pattern: call the ad, load the tab's channel, then set
        // its own label to #FF3B00 and the other fourteen to #000000. Adding a tab means adding a
        // reset line to every other listener as well.
        shortfilmLayout.setOnClickListener(new View.OnClickListener() {
            // The lint suppression is there because the colors come from parsed strings, not
            // resource ids.
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // The load and recoloring run as soon as showAd returns. Neither waits on an ad
                // callback, since all of them are empty.
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // The result is a query with channel=shortfilms and limit=100, the same one
                // onCreate sends first.
                loadVideos ("shortfilms");
                // The previous selection is not stored anywhere, so every label is rewritten to
                // guarantee exactly one highlight.
                shortfilmText.setTextColor(Color.parseColor("#FF3B00"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The lifestyle tab follows the shared pattern, and its channel value matches its view
        // name.
        lifestyleLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=lifestyle with limit=100 and no search term.
                loadVideos ("lifestyle");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#FF3B00"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The music tab is the only one whose load gets an extra parameter.
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Inside loadVideos, the "music" value is what triggers the added search
                // parameter. A different spelling here would drop it.
                loadVideos ("music");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#FF3B00"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The video-games tab follows the shared pattern.
        videogamesLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=videogames with limit=100.
                loadVideos ("videogames");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#FF3B00"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The sports tab follows the shared pattern, but its channel value differs from its view
        // names.
        sportsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // The views are named sports, but the channel value sent is singular.
                loadVideos ("sport");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#FF3B00"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The news tab follows the shared pattern.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=news with limit=100 and no search term.
                loadVideos ("news");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#FF3B00"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The TV tab follows the shared pattern.
        tvLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=tv with limit=100.
                loadVideos ("tv");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#FF3B00"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The fun tab follows the shared pattern.
        funLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=fun with limit=100.
                loadVideos ("fun");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#FF3B00"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The auto tab follows the shared pattern.
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=auto with limit=100.
                loadVideos ("auto");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#FF3B00"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The animal tab follows the shared pattern, but its channel value is plural.
        animalLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // The views are named animal, but the channel value sent is "animals".
                loadVideos ("animals");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#FF3B00"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The creation tab follows the shared pattern.
        creationLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=creation with limit=100.
                loadVideos ("creation");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#FF3B00"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The school tab follows the shared pattern.
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=school with limit=100.
                loadVideos ("school");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#FF3B00"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The technology tab follows the shared pattern, but its channel value is shortened.
        technologyLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // The views are named technology, but the channel value sent is "tech".
                loadVideos ("tech");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#FF3B00"));
            }
        });
        // The travel tab follows the shared pattern.
        travelLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=travel with limit=100.
                loadVideos ("travel");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#FF3B00"));
                kidsText.setTextColor(Color.parseColor("#000000"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // The kids tab follows the shared pattern.
        kidsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                new AdLauncher().showAd(DailymotionActivity.this, new AdLauncher.Callback() {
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
                });
                // Sends channel=kids with limit=100.
                loadVideos ("kids");
                shortfilmText.setTextColor(Color.parseColor("#000000"));
                lifestyleText.setTextColor(Color.parseColor("#000000"));
                musicText.setTextColor(Color.parseColor("#000000"));
                videogamesText.setTextColor(Color.parseColor("#000000"));
                sportsText.setTextColor(Color.parseColor("#000000"));
                newsText.setTextColor(Color.parseColor("#000000"));
                tvText.setTextColor(Color.parseColor("#000000"));
                funText.setTextColor(Color.parseColor("#000000"));
                autoText.setTextColor(Color.parseColor("#000000"));
                animalText.setTextColor(Color.parseColor("#000000"));
                creationText.setTextColor(Color.parseColor("#000000"));
                schoolText.setTextColor(Color.parseColor("#000000"));
                travelText.setTextColor(Color.parseColor("#000000"));
                kidsText.setTextColor(Color.parseColor("#FF3B00"));
                technologyText.setTextColor(Color.parseColor("#000000"));
            }
        });

        // recyclerView is set up after all listeners are attached but before the first load. The
        // response handler dereferences it when a reply arrives.
        recyclerView = (RecyclerView)findViewById(R.id.recycleview);
        // A span count of 1 gives a single column, which lays out like a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
         // Initial channel shown when the screen opens. It must match the highlight given to
         // shortfilmText earlier in onCreate.
         loadVideos ("shortfilms");

    }



    /**
     * Requests up to the given limit of videos for one channel from the Dailymotion videos API and
     * shows them in recyclerView when the response arrives. channel goes verbatim into the channel
     * parameter, so it must be a channel name the API accepts, such as "sport" or "tech", not a
     * tab's label.
     */
    public void loadVideos(final String channel) {


        // A new HUD is built, shown and stored in progressHud at the start of every load.
        // VideoResponseHandler later dismisses whichever instance the field holds when its
        // response arrives.
        progressHud = new KProgressHUD(this);
        // An indeterminate spinner, because the request reports no progress.
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("Please Wait");
        // Cancelling only closes the indicator. Nothing here links that to the request, which
        // keeps running and can still replace the list.
        progressHud.setCancellable(true);
        // Speed 2 and dim 0.5 only change appearance; 0.5 darkens the screen behind the HUD by
        // half.
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5f);
        // The HUD is shown before the request starts, so it stays up for the whole round trip.
        progressHud.show();


        // Cancel the requests still running for this activity
        if (httpClient != null) {
            // The context passed here is the same one given to get below, which is how the earlier
            // request is matched. This has to run before httpClient is replaced, since only the
            // old client holds that request.
            httpClient.cancelRequests(this, true);
        }
        // A new client is made for every load and kept in the field, so the next call can cancel
        // through it.
        httpClient = new AsyncHttpClient();

        // These params go out as the GET query string. For the sports tab that means channel=sport
        // and limit=100.
        RequestParams params = new RequestParams();

        params.put("channel", channel);
        // At most 100 videos per channel, and there is no paging beyond that.
        params.put("limit", "100");

        // channel must not be null, because calling equals on a null reference throws
        // NullPointerException.
        if (channel.equals("music")){
            // Only the music tab sends a search parameter. Every other tab sends just channel and
            // limit.
            params.put("search", "Indian Hot video");
        }


        // The "dailymotion_api_url" setting, when present, points the load at another server.
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("dailymotion_api_url", "https://api.dailymotion.com/videos");
        // The request is tied to this activity as its context, which is what the cancel call above
        // relies on. A new handler is made per request, but every handler reaches the same
        // progressHud and recyclerView through the outer activity.
        httpClient.get(this, url, params, new VideoResponseHandler());

    }

    /**
     * Called with the status, headers and body of a response. The body is parsed into
     * VideoListResponse and a new adapter replaces the current one. If the body fails to parse,
     * the previous list stays on screen. Either way the HUD is dismissed afterwards, as it is when
     * the request fails.
     */
    public class VideoResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Network errors and non-2xx statuses land here. Only the HUD is closed, so the earlier
         * list stays and the user sees no message.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressHud.dismiss();
        }

        @Override

        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String stringResponse = new String (responseBody);
            try {
                // Gson maps JSON fields onto VideoListResponse by name, and only list is used. An
                // empty body makes fromJson return null, so reading .list below throws into the
                // catch and the old list stays.
                VideoListResponse videoListResponse = new Gson().fromJson(stringResponse, VideoListResponse.class);

                // A new adapter is built for each response. The outer activity is its context,
                // used for inflation, Glide loads and row clicks.
                AdapterDailymotion adapter = new AdapterDailymotion(DailymotionActivity.this, videoListResponse.list);
                // Setting a new adapter drops the old rows and redraws the view from the new list.
                recyclerView.setAdapter(adapter);

            } catch (Exception e) {
                // Keep the current list when the response can't be parsed
            }

            progressHud.dismiss();

        }
    }
    /**
     * Turns VideoListResponse items into rows. The list is kept exactly as given and never
     * modified here, which DailymotionItemClickListener relies on when it looks an item up by
     * position.
     */
    public class AdapterDailymotion extends RecyclerView.Adapter<AdapterDailymotion.VideoViewHolder> {
        /**
         * Used to inflate rows, to give Glide its lifecycle and to start the video screen from
         * DailymotionItemClickListener.
         */
        public Context context;
        /**
         * Each item's id feeds both the thumbnail address here and the embed address in the click
         * listener.
         */
        public List<VideoListResponse.Item> videoList;

        /**
         * Stores both references as they are, without copying the list.
         */
        public AdapterDailymotion(Context context, List<VideoListResponse.Item> videoList) {
            this.context = context;
            this.videoList = videoList;
        }

        @Override
        public int getItemCount() {
            // videoList must be non-null, because size is called on it directly.
            return videoList.size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder viewHolder, final int position) {
            // The thumbnail address is put together through UrlUtils from a fixed thumbnail prefix
            // and the item's id.
            String thumbnailUrl = UrlUtils.newBuilder("https://www.dailymotion.com/thumbnail/video/").append(videoList.get(position).id).toString();

            // Glide fetches the image asynchronously and ties the load to the context's lifecycle.
            Glide.with(context).load(thumbnailUrl).into(viewHolder.thumbnailView);

            // A null title leaves the TextView empty rather than failing.
            viewHolder.titleView.setText(videoList.get(position).title);
            // The position is captured at bind time and read at click time. It stays valid because
            // nothing in this class alters an adapter's list after construction; each response
            // builds a new adapter instead.
            viewHolder.clickLayout.setOnClickListener(new DailymotionItemClickListener(this, position));
            // With recycling off, each holder stays on the position it was bound to, so the
            // position stored in its click listener keeps matching the row it sits on.
            viewHolder.setIsRecyclable(false);
        }

        @Override
        public AdapterDailymotion.VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // With a null parent, the layout-width and layout-height attributes on the row's root
            // are not applied, and the layout manager supplies default params instead.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_video_data, null);

            return new VideoViewHolder(view);

        }


        /**
         * Keeps references to the three row views so binding does not search the row again.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;
            public TextView titleView;
            public LinearLayout clickLayout;

            public VideoViewHolder(View view) {
                super(view);

                // All three ids must exist in layout_video_data with these view types, or the cast
                // throws ClassCastException.
                thumbnailView = (ImageView) view.findViewById(R.id.webview_data);
                titleView = (TextView) view.findViewById(R.id.video_title);
                clickLayout = (LinearLayout) view.findViewById(R.id.click);
            }

        }
    }

    /**
     * super is not called, so the default back action does not run. The only action is handing
     * Main2Activity to AdNavigator.openActivity.
     */
    @Override
    public void onBackPressed() {
        // As with the menu entries, every callback is empty, so no ad event triggers anything in
        // this activity.
        new AdNavigator().openActivity(DailymotionActivity.this, Main2Activity.class, new AdNavigator.Callback() {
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
        });

    }
}
