/*
 * Wraps a Facebook Audience Network interstitial in the full-screen ad contract. createAd builds
 * the ad from a string resource, captures one load configuration that carries the event listener
 * and cache flags, and loads it; every later load reuses that configuration. Events reach the
 * listener given at construction, tagged with platform code 1, and a dismissed ad triggers the
 * next load. After destroy, show and isReady return false.
 */
package com.fenvilin.adsdk.fullscreen.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenvilin.adsdk.fullscreen.base.AbstractFullScreenAd;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;

public final class FacebookFullScreenAd extends AbstractFullScreenAd {
    private InterstitialAd interstitialAd;
    private InterstitialAd.InterstitialLoadAdConfig loadConfig;

    public FacebookFullScreenAd(Context context, int adId, AdEventListener listener) {
        super(context, adId, listener);
    }


    @Override
    protected final void createAd() {
        try {
            // The SDK gets the application context rather than the Activity passed in.
            this.interstitialAd = new InterstitialAd(this.context.getApplicationContext(), this.context.getString(this.adIdResId));
            final FacebookFullScreenAd self = this;
            // The listener is bound into loadConfig, so each loadAd call with it reuses the same
            // callbacks. CacheFlag.ALL asks the SDK to cache all ad assets.
            this.loadConfig = this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (self.listener != null) {
                        self.listener.onAdOpened(1);
                    }

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    self.requestAd();
                    if (self.listener != null) {
                        self.listener.onAdClosed(1);
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (self.listener != null) {
                        // Facebook errors carry both a code and a message, and both are passed
                        // through unchanged.
                        self.listener.onAdFailedToLoad(1, adError.getErrorCode(), adError.getErrorMessage());
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (self.listener != null) {
                        self.listener.onAdLoaded(1);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (self.listener != null) {
                        self.listener.onAdClicked(1);
                    }

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).withCacheFlags(CacheFlag.ALL).build();
            this.interstitialAd.loadAd(this.loadConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected final void requestAd() {
        try {
            this.interstitialAd.loadAd(this.loadConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean show() {
        try {
            if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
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
                // Unlike the AdMob wrapper, this one calls the SDK ad's own destroy before
                // dropping the reference; loadConfig stays set.
                this.interstitialAd.destroy();
                this.interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd != null ? this.interstitialAd.isAdLoaded() : false;
    }
}
