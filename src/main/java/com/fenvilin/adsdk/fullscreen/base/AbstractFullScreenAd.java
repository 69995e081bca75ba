package com.fenvilin.adsdk.fullscreen.base;

import android.content.Context;

/**
 * Base of the network adapters: keeps the context, the listener and the string resource that holds
 * the ad unit id, and starts the first load from the constructor.
 */
public abstract class AbstractFullScreenAd implements FullScreenAd {
    protected Context context;
    protected AdEventListener listener;
    protected int adType;
    protected int adIdResId;

    public AbstractFullScreenAd(Context context, int adIdResId, AdEventListener listener) {
        this.context = context;
        this.adIdResId = adIdResId;
        this.listener = listener;
        createAd();
    }

    /** Builds the network's ad object and starts its first load. */
    protected abstract void createAd();

    /** Loads again, for example after a close. */
    protected abstract void requestAd();
}
