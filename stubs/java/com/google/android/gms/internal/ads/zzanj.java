// Stand-in for the ad SDK's mediation adapter creator (Google's mobile ads SDK, not rebuilt here).
package com.google.android.gms.internal.ads;

public final class zzanj {
}
