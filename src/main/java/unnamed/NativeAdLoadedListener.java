/*
 * The counterpart of NativeAdEventListener: both act on the same native_ADmobAds_Layout slot, this
 * one making it VISIBLE, and the activity must hold that view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.drabeza.lasan.saxvideoplayer.xplayer.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Shows the screen's native ad slot when a native ad loads. None ever loads here. */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;

    public NativeAdLoadedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        activity.findViewById(R.id.native_ADmobAds_Layout).setVisibility(View.VISIBLE);
    }
}
