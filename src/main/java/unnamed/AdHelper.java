/*
 * Reports a no-fill failure to the callback, then closes the activity, so the caller goes straight
 * on.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/** Shows an interstitial ad, if one is there, then finishes the screen. None ever loads here. */
public class AdHelper {

    public interface AdCallback extends AdNavigator.Callback {
    }

    public void showAd(Activity activity, AdCallback callback) {
        callback.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        activity.finish();
    }
}
