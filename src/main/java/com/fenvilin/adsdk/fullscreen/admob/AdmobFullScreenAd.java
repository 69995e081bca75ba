/*
 * Wraps an AdMob interstitial in the full-screen ad contract the manager uses. createAd builds the
 * interstitial from a string resource, starts the first load, and forwards SDK events to the
 * listener given at construction, tagged with platform code 2. Closing an ad triggers the next
 * load. show and isReady both depend on the SDK's loaded flag, and after destroy both return
 * false.
 */
package com.fenvilin.adsdk.fullscreen.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvilin.adsdk.fullscreen.base.AbstractFullScreenAd;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;

public final class AdmobFullScreenAd extends AbstractFullScreenAd {
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    public AdmobFullScreenAd(Context context, int adId, AdEventListener listener) {
        super(context, adId, listener);
    }

    @Override
    protected final void createAd() {
        try {
            this.interstitialAd = new InterstitialAd(this.context);
            // The ad unit id is read from string resource adIdResId, so that int holds a resource
            // id and not the unit id itself.
            this.interstitialAd.setAdUnitId(this.context.getString(this.adIdResId));
            this.requestAd();
            final AdmobFullScreenAd self = this;
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (self.listener != null) {
                        self.listener.onAdLoaded(2);
                    }

                }

                @Override
                public void onAdOpened() {
                    if (self.listener != null) {
                        self.listener.onAdOpened(2);
                    }

                }

                @Override
                public void onAdClosed() {
                    // Reloading on close, before the listener is told, keeps a fresh ad queued for
                    // the next tryShow.
                    self.requestAd();
                    if (self.listener != null) {
                        self.listener.onAdClosed(2);
                    }

                }

                @Override
                public void onAdClicked() {
                    if (self.listener != null) {
                        self.listener.onAdClicked(2);
                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (self.listener != null) {
                        // AdMob supplies only an error code, so the message is the fixed text
                        // "error".
                        self.listener.onAdFailedToLoad(2, i, "error");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected final void requestAd() {
        try {
            // Every load builds a new request that replaces the previous one.
            this.adRequest = (new AdRequest.Builder()).build();
            this.interstitialAd.loadAd(this.adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd != null ? this.interstitialAd.isLoaded() : false;
    }

    @Override
    public final boolean show() {
        try {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final void destroy() {
        try {
            if (this.interstitialAd != null) {
                this.interstitialAd.setAdListener(null);
                this.interstitialAd = null;
            }

            if (this.adRequest != null) {
                this.adRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
