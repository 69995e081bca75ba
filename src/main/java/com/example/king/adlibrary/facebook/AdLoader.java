/*
 * Each call wraps a new native ad in a request object and keeps that object in a static set. It
 * then starts the load with a listener. The load's error or loaded callback removes the request
 * and passes on either the ad or the error message. The other ad callbacks do nothing.
 */
package com.example.king.adlibrary.facebook;

import android.content.Context;

import com.ads.cache.LifecycleInfoCache;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads one Facebook native ad for a placement and hands it, or the failure, to the listener.
 */
public final class AdLoader {
    public interface AdLoadListener {
        void onAdLoad(NativeAd nativeAd);

        void onAdLoadFailed(String error);
    }

    /** Requests still waiting for their answer. */
    private static final Set<LifecycleInfoCache> PENDING = new HashSet<>();

    private AdLoader() {
    }

    public static void loadNativeAd(Context context, String placementId, final AdLoadListener listener) {
        final LifecycleInfoCache request = new LifecycleInfoCache(new NativeAd(context, placementId));
        PENDING.add(request);
        // The ad listener is handed over through the load config built from the ad itself.
        request.nativeAd.loadAd(request.nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The request leaves the set before the caller hears of the result.
                PENDING.remove(request);
                if (listener != null) {
                    // Only the error's message text reaches the caller; with a null listener the
                    // failure is dropped.
                    listener.onAdLoadFailed(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                PENDING.remove(request);
                if (listener != null) {
                    // Hands over the same native ad object that was loaded.
                    listener.onAdLoad(request.nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }
}
