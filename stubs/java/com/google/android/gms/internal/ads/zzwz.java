// Stand-in for the ad SDK's native ad loader builder (Google's mobile ads SDK, an ad service, not
// rebuilt here). It keeps what it is given; zzqj() hands itself to NativeLoader.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public final class zzwz {
    public final String adUnitId;
    public zzagx loadedListener;
    public zzadz options;
    public zzvg adListener;

    public zzwz(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(zzagx listener) throws RemoteException {
        loadedListener = listener;
    }

    public void zza(zzadz nativeOptions) throws RemoteException {
        options = nativeOptions;
    }

    public void zzb(zzvg listener) throws RemoteException {
        adListener = listener;
    }

    public zzwz zzqj() throws RemoteException {
        return this;
    }
}
