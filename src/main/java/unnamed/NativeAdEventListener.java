/*
 * The activity's layout must hold a view with id native_ADmobAds_Layout, or findViewById gives
 * null and the failure callback throws.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.google.android.gms.ads.AdListener;

/** Hides the screen's native ad slot when no native ad came. */
public class NativeAdEventListener extends AdListener {
    public final Activity activity;

    public NativeAdEventListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.findViewById(R.id.native_ADmobAds_Layout).setVisibility(View.GONE);
    }
}
