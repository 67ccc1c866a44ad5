/*
 * Each of the four menu entries is tried on its own new home screen, since a click finishes the
 * screen it was made on.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer;

import android.content.Intent;

import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.DailymotionActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WebOtherActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.WpStatusActivity;
import com.drabeza.lasan.saxvideoplayer.xplayer.Screen.VideoFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachEntryOpensItsScreenInPlaceOfHome() {
        // Entries and screens pair by index: menu1 opens DailymotionActivity and menu4 opens
        // WpStatusActivity.
        int[] entries = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4};
        Class<?>[] screens = {DailymotionActivity.class, VideoFolders.class, WebOtherActivity.class, WpStatusActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
            // performClick runs the entry's listener on the test thread at once.
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity hands out the oldest start not yet taken.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // isFinishing turns true once finish has been called.
            assertTrue(home.isFinishing());
        }
    }
}
