// Stand-in for Google Mobile Ads' AdView: an empty FrameLayout that never shows an ad.
// loadAd posts onAdFailedToLoad(3) ("no fill") to whichever listener is set when the post runs;
// onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** Ignored: nothing is ever shown. */
    public void setAdSize(AdSize adSize) { }

    /** Ignored: no ad service is contacted. */
    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Posted, because callers often set the listener only after loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
