/*
 * Reports a no-fill failure to the callback and leaves the activity for the caller to move on
 * from.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/** Shows an interstitial ad, if one is there, and nothing else. None ever loads here. */
public class AdLauncher {

    public interface Callback extends AdNavigator.Callback {
    }

    public void showAd(Activity activity, Callback callback) {
        callback.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
    }
}
