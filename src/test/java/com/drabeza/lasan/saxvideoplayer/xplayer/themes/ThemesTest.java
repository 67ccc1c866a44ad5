/*
 * Robolectric tests check that the theme id and night-mode flag kept by ThemeManager decide the
 * primary color that VideoFolders and ThemeSelector resolve, and that the drawer, switches, theme
 * labels and back navigation change and pass on those settings. Each test stores the "Theme" value
 * or night mode through the shared settings object before building a screen, then reads colors
 * back with attr. After any change that may re-theme a screen, the test runs idle and fetches the
 * activity from its controller again before checking it, since the instance it held may no longer
 * be the one showing.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.ThemeSelector;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;
import com.drabeza.lasan.saxvideoplayer.xplayer.start.DeviceFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.BackPressTracker;
import unnamed.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    ThemeManager settings;

    @Before
    public void setUp() throws Exception {
        settings = new ThemeManager(RuntimeEnvironment.getApplication());
        DeviceFiles.useDeviceStorage();
        // Granted up front because VideoFolders otherwise asks for storage permission when it is
        // created (see VideoFoldersTest), which would get in the way of these theme checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * For a color attribute, data is its ARGB int, and for a boolean, 0 means false; an attribute
     * the theme lacks also leaves the fresh TypedValue's data at 0.
     */
    static int attr(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    static void settle(VideoFolders folders) {
        // Advancing the clock two seconds lets the delayed steps of the slide run; computeScroll
        // then lets the drawer finish settling, and the last idle runs whatever that posts before
        // isDrawerOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        folders.drawerLayout.computeScroll();
        idle();
    }

    @Test
    public void drawerSwitchesNightModeAndOpensThemes() {
        ActivityController<VideoFolders> controller = Robolectric.buildActivity(VideoFolders.class).setup().visible();
        idle();
        VideoFolders folders = controller.get();
        // the stored default (no theme) is theme 8, without an action bar of the window's own
        assertEquals(0xFF37474F, attr(folders, R.attr.colorPrimary));
        assertEquals(0, attr(folders, R.attr.windowActionBar));
        assertEquals(R.id.nav_gallery, folders.navigationView.getCheckedItem().getItemId());
        assertFalse(folders.themeSwitch.isChecked());

        // Clicks every ImageButton in the toolbar instead of looking one up by id; the navigation
        // button is among them, and it opens the drawer, as the next assertion checks.
        for (int i = 0; i < folders.toolbar.getChildCount(); i++) {
            if (folders.toolbar.getChildAt(i) instanceof ImageButton) {
                folders.toolbar.getChildAt(i).performClick();
            }
        }
        settle(folders);
        assertTrue(folders.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Turning the switch on stores night mode and re-themes the screen; idle lets that work
        // run, and the activity is fetched again before the checks.
        folders.themeSwitch.performClick();
        idle();
        folders = controller.get();
        assertTrue(settings.isNightMode());
        assertTrue(folders.themeSwitch.isChecked());
        // Night mode overrides the stored theme, so the primary color changes from theme 8's
        // 0xFF37474F to 0xFF212121.
        assertEquals(0xFF212121, attr(folders, R.attr.colorPrimary));

        // the Dark mode item does what the switch does
        folders.navigationView.getMenu().performIdentifierAction(R.id.nav_switch, 0);
        idle();
        folders = controller.get();
        assertFalse(settings.isNightMode());
        assertEquals(0xFF37474F, attr(folders, R.attr.colorPrimary));

        // Videos keeps this screen and, like each item, closes the drawer
        folders.drawerLayout.openDrawer(GravityCompat.START, false);
        folders.navigationView.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        settle(folders);
        assertFalse(folders.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(folders.isFinishing());
        folders.navigationView.getMenu().performIdentifierAction(R.id.nav_themes, 0);
        assertEquals(ThemeSelector.class.getName(), shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
        // VideoFolders finishes when it starts ThemeSelector, so returning to it depends on
        // ThemeSelector starting it again, as the later tests check.
        assertTrue(folders.isFinishing());
    }

    @Test
    public void themeSelectorMarksStoresAndLeavesToFolders() {
        settings.preferences.edit().putInt("Theme", 3).apply();
        ActivityController<ThemeSelector> controller = Robolectric.buildActivity(ThemeSelector.class).setup();
        ThemeSelector selector = controller.get();
        assertEquals(View.VISIBLE, selector.checkIcon3.getVisibility());
        assertEquals(View.GONE, selector.checkIcon8.getVisibility());
        assertFalse(selector.nightSwitch.isChecked());
        assertEquals(0xFF2E7D32, attr(selector, R.attr.colorPrimary));
        // Each label's background previews its theme's primary color: label 5 shows 0xFFEF6C00,
        // the color the screen takes once theme 5 is chosen below.
        assertEquals(0xFFEF6C00, ((ColorDrawable) selector.themeLabel5.getBackground()).getColor());
        assertNotNull(selector.getSupportActionBar());
        assertNotNull(selector.bannerAdView.lastRequest);
        idle();
        // no ad came, so the banner and native slots are hidden
        assertEquals(View.GONE, selector.banner250Container.getVisibility());
        assertEquals(View.GONE, selector.nativeAdContainer.getVisibility());

        // Clicking label 5 stores id 5 and re-themes the screen, and the check mark moves from 3
        // to 5.
        selector.themeLabel5.performClick();
        idle();
        selector = controller.get();
        assertEquals(5, settings.getThemeId());
        assertEquals(View.VISIBLE, selector.checkIcon5.getVisibility());
        assertEquals(View.GONE, selector.checkIcon3.getVisibility());
        assertEquals(0xFFEF6C00, attr(selector, R.attr.colorPrimary));

        // BackPressTracker.count is static, so the check compares against its value just before
        // the press rather than a fixed number that earlier tests may have moved.
        int presses = BackPressTracker.count;
        selector.onBackPressed();
        assertEquals(presses + 1, BackPressTracker.count);
        assertTrue(selector.isFinishing());
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(VideoFolders.class.getName(), next.getComponent().getClassName());
        // Building VideoFolders from the very intent ThemeSelector sent shows that the chosen
        // theme 5 carries over to the next screen.
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class, next).setup().get();
        assertEquals(0xFFEF6C00, attr(folders, R.attr.colorPrimary));
    }

    @Test
    public void applyThemeMapsIdsAndNightMode() {
        // Pairs of stored id and expected primary color: 1 and 7 get their own colors, while 8 and
        // the out-of-range 0, 9 and -1 all give theme 8's 0xFF37474F.
        int[][] cases = {{1, 0xFF1565C0}, {7, 0xFFAD1457}, {8, 0xFF37474F}, {0, 0xFF37474F}, {9, 0xFF37474F}, {-1, 0xFF37474F}};
        for (int[] c : cases) {
            settings.preferences.edit().putInt("Theme", c[0]).apply();
            // The activity is only constructed, never created, so the theme it resolves comes from
            // applyTheme alone.
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            settings.applyTheme(activity);
            assertEquals("theme " + c[0], c[1], attr(activity, R.attr.colorPrimary));
        }
        // With night mode on, the stored id (here the last case's -1) no longer matters, and the
        // night color wins.
        settings.setNightMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        settings.applyTheme(activity);
        assertEquals(0xFF212121, attr(activity, R.attr.colorPrimary));
    }

    @Test
    public void nightSwitchShowsNoCheckAndTurnsNightOff() {
        settings.preferences.edit().putInt("Theme", 4).apply();
        settings.setNightMode(true);
        ActivityController<ThemeSelector> controller = Robolectric.buildActivity(ThemeSelector.class).setup();
        ThemeSelector selector = controller.get();
        assertTrue(selector.nightSwitch.isChecked());
        // With night mode on, no check icon shows: neither the stored theme 4's nor the default
        // theme 8's.
        assertEquals(View.GONE, selector.checkIcon4.getVisibility());
        assertEquals(View.GONE, selector.checkIcon8.getVisibility());

        // setChecked fires the switch's change listener as a user toggle would, turning night mode
        // off; theme 4's check and its color 0xFF6A1B9A then return.
        selector.nightSwitch.setChecked(false);
        idle();
        selector = controller.get();
        assertFalse(settings.isNightMode());
        assertFalse(selector.nightSwitch.isChecked());
        assertEquals(View.VISIBLE, selector.checkIcon4.getVisibility());
        assertEquals(0xFF6A1B9A, attr(selector, R.attr.colorPrimary));
    }

    @Test
    public void upArrowLeavesLikeBack() {
        ThemeSelector selector = Robolectric.buildActivity(ThemeSelector.class).setup().get();
        int presses = BackPressTracker.count;
        // The home item is the action bar's up arrow; it counts as one back press and leads to
        // VideoFolders, just as onBackPressed does in the earlier test.
        shadowOf(selector).clickMenuItem(android.R.id.home);
        assertEquals(presses + 1, BackPressTracker.count);
        assertTrue(selector.isFinishing());
        assertEquals(VideoFolders.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
    }
}
