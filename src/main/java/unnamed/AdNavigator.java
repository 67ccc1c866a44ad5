/*
 * Two callback shapes are served: Callback, which gets AdListener's no-fill error code, and
 * AdCallback, which gets onAdFailed. Every method reports the failure before it navigates, so the
 * callback runs while the current screen is still open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Moves between screens where an interstitial ad may be shown first. No ad loads here, so each
 * call tells its callback that none was shown and goes on at once.
 */
public class AdNavigator {

    /**
     * Only onAdFailedToLoad is ever called on it here.
     */
    public interface Callback {
        void onAdClosed();

        void onAdLoaded();

        void onAdClicked();

        void onAdOpened();

        void onAdFailedToLoad(int errorCode);

        void onAdLeftApplication();
    }

    /**
     * Only onAdFailed is ever called on it here.
     */
    public interface AdCallback {
        void onAdLoaded();

        void onAdOpened();

        void onAdClosed();

        void onRewarded(int rewardAmount);

        void onAdFailed();

        void onAdClicked();
    }

    /** Starts the screen and finishes the current one. */
    public void openActivity(Activity activity, Class<?> screen, Callback callback) {
        callback.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        open(activity, screen);
    }

    public void openActivity(Activity activity, Class<?> screen, AdCallback callback) {
        callback.onAdFailed();
        open(activity, screen);
    }

    public void openIntent(Context context, Intent intent, Callback callback) {
        callback.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        // Unlike openActivity, this leaves the current screen open.
        context.startActivity(intent);
    }

    /** Starts the intent for a result with request code 200. */
    public void startIntent(Activity activity, Intent intent, AdCallback callback) {
        callback.onAdFailed();
        activity.startActivityForResult(intent, 200);
    }

    private void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        // Calling finish after startActivity makes the new screen take this one's place.
        activity.finish();
    }
}
