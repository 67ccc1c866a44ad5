/*
 * Switches the given container between VISIBLE and GONE, and GONE also gives up its layout space;
 * other AdListener events keep their default handling.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/** Shows a banner's slot when its ad loads and hides it when none came. */
public class BannerAdListener extends AdListener {
    public final Activity activity;
    public final View container;

    public BannerAdListener(Activity activity, View container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
    }
}
