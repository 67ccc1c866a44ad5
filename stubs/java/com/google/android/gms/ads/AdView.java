// Stand-in for the banner view of Google's mobile ads SDK, an ad service that is not rebuilt here.
// It shows nothing and no ad ever loads: every request tells the listener that none is there.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdRequestParams;
import unnamed.AdSizes;

public class AdView extends FrameLayout {
    public AdSizes adSize;
    public String adUnitId;
    public AdListener adListener;
    public AdRequestParams lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSizes adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Takes the request, keeps it as the last one and answers it with "no fill". */
    public void loadAd(AdRequestParams request) {
        // The SDK's AdView throws IllegalStateException when ad size or ad unit ID is unset at
        // loadAd; this stub checks neither.
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
