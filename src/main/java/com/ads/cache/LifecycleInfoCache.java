package com.ads.cache;

import com.facebook.ads.NativeAd;

/**
 * One native ad request: the ad and when it was asked for. AdLoader keeps the bean while the ad
 * loads, so the ad is not collected before its answer arrives.
 */
public class LifecycleInfoCache {
    public NativeAd nativeAd;
    public long requestTime;

    public LifecycleInfoCache(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.requestTime = System.currentTimeMillis();
    }
}
