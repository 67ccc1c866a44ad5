/*
 * Wraps the default SharedPreferences under the keys Theme, NightMode and ColumnNo, with the
 * defaults 0, false and 2. Every getter reads the stored value afresh on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;

/** The app's settings: theme, night mode and the video grid's column count. */
public class ThemeManager {
    public final SharedPreferences preferences;

    public ThemeManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getThemeId() {
        return preferences.getInt("Theme", 0);
    }

    public boolean isNightMode() {
        return preferences.getBoolean("NightMode", false);
    }

    public void setNightMode(boolean nightMode) {
        // apply saves in the background but updates the stored value at once, so isNightMode sees
        // it right away.
        preferences.edit().putBoolean("NightMode", nightMode).apply();
    }

    public int columnCount() {
        return preferences.getInt("ColumnNo", 2);
    }

    /** Must run before super.onCreate; ids outside 1 to 7 give theme 8. */
    public void applyTheme(Activity activity) {
        if (isNightMode()) {
            activity.setTheme(R.style.DarkGalleryTheme);
            // Returning here keeps the numbered theme from replacing the dark one.
            return;
        }
        // With nothing stored the id is 0 and falls to GalleyTheme8; a stored 3 gives
        // GalleyTheme3.
        switch (getThemeId()) {
            case 1: activity.setTheme(R.style.GalleyTheme1); break;
            case 2: activity.setTheme(R.style.GalleyTheme2); break;
            case 3: activity.setTheme(R.style.GalleyTheme3); break;
            case 4: activity.setTheme(R.style.GalleyTheme4); break;
            case 5: activity.setTheme(R.style.GalleyTheme5); break;
            case 6: activity.setTheme(R.style.GalleyTheme6); break;
            case 7: activity.setTheme(R.style.GalleyTheme7); break;
            default: activity.setTheme(R.style.GalleyTheme8); break;
        }
    }
}
