/*
 * One HTTP server serves the whole class: startServer runs it with an extra /unreadable path, and
 * pointAt steers the next screen to any path by writing the dailymotion_api_url preference before
 * the activity is built. Answers come back through the main looper, so the tests poll with
 * idleUntil, and a new list shows up as a different adapter object on the RecyclerView. The
 * progress dialog, the hud, is read through ShadowDialog's latest dialog, and rows are reached
 * only after row has measured and laid out the list.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.dailymotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.DailyMotionVideoActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.DailymotionActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WebOtherActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WpStatusActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import dailymotion.DailymotionServer;
import unnamed.VideoListResponse;

/** The Dailymotion screen against the API's stand-in in stubs/dailymotion, on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class DailymotionActivityTest {
    /**
     * parseColor of a six-digit colour gives full alpha, matching what getCurrentTextColor returns
     * for an opaque label.
     */
    static final int HIGHLIGHT = Color.parseColor("#FF3B00");
    /** Each tab's view id and the channel it asks for. */
    static final String[][] TABS = {{"shortfilm", "shortfilms"}, {"lifestyle", "lifestyle"},
            {"music", "music"}, {"videogames", "videogames"}, {"sports", "sport"}, {"news", "news"},
            {"tv", "tv"}, {"fun", "fun"}, {"auto", "auto"}, {"animal", "animals"},
            {"creation", "creation"}, {"school", "school"}, {"technology", "tech"},
            {"travel", "travel"}, {"kids", "kids"}};

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; pointAt reads the port it got.
        server = DailymotionServer.start(0);
        // Answers 200 with a plain-text body, so the request succeeds but its body is not JSON.
        server.createContext("/unreadable", exchange -> {
            byte[] body = "Service unavailable".getBytes(StandardCharsets.UTF_8);
            // The length argument fixes the body's size, and close ends the exchange so the client
            // gets the whole answer.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * commit writes before returning, so an activity built right after reads the new address.
     */
    static void pointAt(String path) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dailymotion_api_url", "http://127.0.0.1:" + server.getAddress().getPort() + path).commit();
    }

    /** Idles the main looper, where the answers arrive, until done (at most ~10 s). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms give about ten seconds; the assert after the loop reports a
        // timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // idle runs what the main looper holds so far, and the sleep leaves time for the
            // answer to arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    static void awaitNewList(DailymotionActivity screen, RecyclerView.Adapter<?> before) throws InterruptedException {
        // Passing null as before accepts any first adapter; otherwise the old one must have been
        // replaced.
        idleUntil(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter() != before);
    }

    static List<String> ids(DailymotionActivity screen) {
        List<String> ids = new ArrayList<>();
        // The cast fails if the screen shows another adapter type.
        for (VideoListResponse.Item item : ((DailymotionActivity.AdapterDailymotion) screen.recyclerView.getAdapter()).videoList) {
            ids.add(item.id);
        }
        return ids;
    }

    static boolean hudShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static DailymotionActivity open() throws InterruptedException {
        pointAt("/videos");
        // setup runs the lifecycle, which starts the first request; the wait returns once its list
        // is in.
        DailymotionActivity screen = Robolectric.buildActivity(DailymotionActivity.class).setup().get();
        awaitNewList(screen, null);
        return screen;
    }

    static View row(DailymotionActivity screen, int position) {
        RecyclerView list = screen.recyclerView;
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensOnShortFilmsWithTheHudThenListsThem() throws Exception {
        pointAt("/videos");
        // Only create runs here, so the hud and highlight checked next come from onCreate, before
        // any answer can arrive.
        ActivityController<DailymotionActivity> controller = Robolectric.buildActivity(DailymotionActivity.class).create();
        DailymotionActivity screen = controller.get();
        assertTrue(hudShowing());
        assertEquals(HIGHLIGHT, screen.shortfilmText.getCurrentTextColor());

        controller.start().resume().visible();
        awaitNewList(screen, null);
        assertFalse(hudShowing());
        assertEquals(Arrays.asList("xshortfilms01", "xshortfilms02", "xshortfilms03"), ids(screen));
        View first = row(screen, 0);
        assertEquals("The Last Lighthouse Keeper", ((TextView) first.findViewById(R.id.video_title)).getText().toString());
        // Glide holds a load for the thumbnail's ImageView.
        assertNotNull(first.findViewById(R.id.webview_data).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void eachTabLoadsItsChannelAndHighlightsItsLabelAlone() throws Exception {
        DailymotionActivity screen = open();
        for (String[] tab : TABS) {
            // Kept so awaitNewList waits for a replacement and not for the adapter already shown.
            RecyclerView.Adapter<?> before = screen.recyclerView.getAdapter();
            screen.findViewById(id(screen, tab[0])).performClick();
            // The hud shows at once on a click, before any answer.
            assertTrue(hudShowing());
            awaitNewList(screen, before);
            assertFalse(hudShowing());
            for (String[] other : TABS) {
                // Each label id is its tab id plus "_txt", as sports_txt for the sports tab.
                TextView label = screen.findViewById(id(screen, other[0] + "_txt"));
                // Exactly the clicked tab's label is highlighted and every other one is black; the
                // message names the tab and label that failed.
                assertEquals(tab[0] + " tab, " + other[0] + " label", other == tab ? HIGHLIGHT : Color.BLACK, label.getCurrentTextColor());
            }
            List<String> ids = ids(screen);
            for (String videoId : ids) {
                // Each id starts with x and the channel, so a row on the sports tab must begin
                // with xsport.
                assertTrue(tab[1] + ": " + videoId, videoId.startsWith("x" + tab[1]));
            }
            if (tab[1].equals("music")) {
                // The search "Indian Hot video" leaves out the folk video.
                assertEquals(Arrays.asList("xmusic01", "xmusic02", "xmusic04"), ids);
            } else if (tab[1].equals("travel")) {
                // The title comes through the JSON escapes whole.
                assertEquals("Caf\u00e9 \"Azul\" at Dawn \u2014 Lisbon", ((TextView) row(screen, 0).findViewById(R.id.video_title)).getText().toString());
            }
            // Only the kids channel comes back empty: assertEquals compares the expected boolean
            // with isEmpty.
            assertEquals(tab[1], tab[1].equals("kids"), ids.isEmpty());
        }
    }

    static int id(DailymotionActivity screen, String name) {
        // getIdentifier resolves the name at run time and gives 0 for an unknown name, which makes
        // findViewById return null.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    @Test
    public void tappingARowPlaysItsEmbedAddress() throws Exception {
        DailymotionActivity screen = open();
        // Position 1 is the second short film, xshortfilms02.
        row(screen, 1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DailyMotionVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.dailymotion.com/embed/video/xshortfilms02/", started.getStringExtra("url"));

        // The recorded intent is replayed to build the player as the system would start it.
        DailyMotionVideoActivity player = Robolectric.buildActivity(DailyMotionVideoActivity.class, started).setup().get();
        assertTrue(player.webView.getSettings().getJavaScriptEnabled());
        // The shadow WebView records the last loadUrl, so the embed address must reach the WebView
        // unchanged.
        assertEquals("https://www.dailymotion.com/embed/video/xshortfilms02/", shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedOrUnreadableAnswerKeepsTheListAndClosesTheHud() throws Exception {
        DailymotionActivity screen = open();
        // assertSame below checks that this exact object stays, so a failed load must not set any
        // adapter, not even an empty one.
        RecyclerView.Adapter<?> shown = screen.recyclerView.getAdapter();
        // The stand-in answers 404 to the first (onFailure); the second is 200 but not JSON.
        for (String path : new String[]{"/videos/missing", "/unreadable"}) {
            // Pointing between loads relies on the screen reading the preference again for each
            // request.
            pointAt(path);
            screen.newsLayout.performClick();
            assertTrue(path, hudShowing());
            // The hud must close on failure too, or idleUntil times out.
            idleUntil(() -> !hudShowing());
            assertSame(path, shown, screen.recyclerView.getAdapter());
        }
    }

    @Test
    public void menusAndBackOpenTheirScreensAndLeave() throws Exception {
        // 0 marks the back button instead of a menu id; leaving by back goes to Main2Activity.
        Object[][] ways = {{R.id.menu2, VideoFolders.class}, {R.id.menu3, WebOtherActivity.class},
                {R.id.menu4, WpStatusActivity.class}, {0, Main2Activity.class}};
        for (Object[] way : ways) {
            DailymotionActivity screen = open();
            // The cast unboxes the Integer stored in the Object array.
            if ((int) way[0] == 0) {
                screen.onBackPressed();
            } else {
                screen.findViewById((int) way[0]).performClick();
            }
            assertEquals(((Class<?>) way[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Every way out finishes the Dailymotion screen as it starts the next one.
            assertTrue(screen.isFinishing());
        }
    }
}
