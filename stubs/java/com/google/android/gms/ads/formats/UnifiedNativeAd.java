// Stand-in for the native ad of Google's mobile ads SDK (an ad service, not rebuilt here). No
// native ad is ever made, so its loaded listener is never called.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
