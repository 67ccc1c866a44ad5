// Stand-in for the ad SDK's wrapper of native ad options (Google's mobile ads SDK, not rebuilt
// here).
package com.google.android.gms.internal.ads;

import unnamed.NativeSettings;

public final class zzadz {
    public final NativeSettings settings;

    public zzadz(NativeSettings settings) {
        this.settings = settings;
    }
}
