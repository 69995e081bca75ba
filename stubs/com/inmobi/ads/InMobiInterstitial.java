// Stand-in for the InMobi SDK interstitial: an ad service that is not rebuilt. It never fills:
// each load is answered on the main thread with NO_FILL.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public final class InMobiInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this,
                            new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad"));
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
