// Stand-in for the ad SDK's logger (Google's mobile ads SDK, not rebuilt here).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzaza {
    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }

    public static void zzd(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }
}
