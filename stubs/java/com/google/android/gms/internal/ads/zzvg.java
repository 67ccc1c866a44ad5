// Stand-in for the ad SDK's wrapper of an ad listener (Google's mobile ads SDK, not rebuilt here).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

public final class zzvg {
    public final AdListener listener;

    public zzvg(AdListener listener) {
        this.listener = listener;
    }
}
