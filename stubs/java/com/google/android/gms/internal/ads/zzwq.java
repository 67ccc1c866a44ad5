// Stand-in for the ad SDK's client factory (Google's mobile ads SDK, an ad service, not rebuilt
// here): it hands out native ad loader builders.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzwq {
    private static final zzwq INSTANCE = new zzwq();

    public static zzwq zzqb() {
        return INSTANCE;
    }

    public zzwz zzb(Context context, String adUnitId, zzanj adapterCreator) {
        return new zzwz(adUnitId);
    }
}
