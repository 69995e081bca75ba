package com.fenvilin.adsdk.fullscreen.base;

/**
 * show() returns true only when the ad was told to display.
 */
public interface FullScreenAd {
    //whether the ad is ready
    boolean isReady();

    // Display ad
    boolean show();

    // Destroy Advertisement
    void destroy();

}
