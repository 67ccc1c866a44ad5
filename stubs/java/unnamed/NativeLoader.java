// Stand-in for the native ad loader of Google's mobile ads SDK (an ad service, not rebuilt here).
// A load answers "no fill" to the builder's ad listener, on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.internal.ads.zzwz;

public final class NativeLoader {
    public final Context context;
    public final zzwz builder;

    public NativeLoader(Context context, zzwz builder) {
        this.context = context;
        this.builder = builder;
    }

    public void loadAd(AdRequestParams request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) {
                    builder.adListener.listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
