package com.fenvilin.adsdk.fullscreen.base;

/**
 * Events of a full-screen ad; adId is the network code (1 Facebook, 2 AdMob, 3 MoPub, 4 InMobi,
 * 5 Mintegral).
 */
public interface AdEventListener {
    void onAdLoaded(int adId);

    void onAdOpened(int adId);

    void onAdClosed(int adId);

    void onAdFailedToLoad(int adId, int errorCode, String errorMessage);

    void onAdClicked(int adId);
}
