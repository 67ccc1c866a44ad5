// Stand-in for the ad SDK's wrapper of a native ad loaded listener (Google's mobile ads SDK, not
// rebuilt here).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class zzagx {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public zzagx(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
