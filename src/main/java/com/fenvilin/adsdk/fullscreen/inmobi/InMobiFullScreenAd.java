/*
 * Wraps an InMobi interstitial in the full-screen ad contract. createAd wires an event listener,
 * builds the interstitial from a numeric placement id read from a string resource, and starts a
 * load; a dismissed ad triggers the next load. Each callback first runs the SDK's default handler,
 * then forwards the event to the listener given at construction, tagged with adType. show and
 * isReady both rely on the SDK's ready flag, and destroy detaches the listener and drops the
 * interstitial.
 */
package com.fenvilin.adsdk.fullscreen.inmobi;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.fenvilin.adsdk.fullscreen.base.AbstractFullScreenAd;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;

import java.util.Map;

public final class InMobiFullScreenAd extends AbstractFullScreenAd {
    private InMobiInterstitial interstitial;

    public InMobiFullScreenAd(Context context, int adId, AdEventListener listener) {
        super(context, adId, listener);
        // Sets the inherited adType to 4, the InMobi code the manager uses. The callbacks read it
        // when they fire, so this assignment after super applies to them.
        adType = 4;
    }


    @Override
    protected final void createAd() {
        try {
            final InMobiFullScreenAd self = this;
            InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                    super.onAdLoadSucceeded(interstitial);
                    if (self.listener != null) {
                        self.listener.onAdLoaded(self.adType);
                    }

                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
                    super.onAdLoadFailed(interstitial, status);
                    if (self.listener != null) {
                        // InMobi reports a status enum, so its ordinal is sent as the numeric
                        // code, and that number depends on the enum's declaration order.
                        self.listener.onAdFailedToLoad(self.adType, status.getStatusCode().ordinal(), status.getMessage());
                    }

                }

                @Override
                public void onAdClicked(InMobiInterstitial interstitial, Map<Object, Object> map) {
                    super.onAdClicked(interstitial, map);
                    if (self.listener != null) {
                        self.listener.onAdClicked(self.adType);
                    }

                }

                @Override
                public void onAdDisplayed(InMobiInterstitial interstitial) {
                    super.onAdDisplayed(interstitial);
                    if (self.listener != null) {
                        self.listener.onAdOpened(self.adType);
                    }

                }

                @Override
                public void onAdDismissed(InMobiInterstitial interstitial) {
                    super.onAdDismissed(interstitial);
                    // Reloads before notifying, so the next ad is requested as soon as this one
                    // closes.
                    self.requestAd();
                    if (self.listener != null) {
                        self.listener.onAdClosed(self.adType);
                    }

                }
            };
            // Long.parseLong throws NumberFormatException if the resource is not a decimal number.
            // The catch then leaves interstitial null, so show and isReady return false and
            // requestAd does nothing.
            this.interstitial = new InMobiInterstitial(this.context, Long.parseLong(this.context.getString(this.adIdResId)), adListener);
            this.interstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected final void requestAd() {
        try {
            this.interstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean show() {
        try {
            // True only when a ready ad was handed to the SDK to display, and false otherwise,
            // including when the SDK throws.
            if (this.interstitial != null && this.interstitial.isReady()) {
                this.interstitial.show();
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
            if (this.interstitial != null) {
                // Clearing the SDK listener stops later SDK events from reaching the outer
                // listener once the interstitial is dropped.
                this.interstitial.setListener(null);
                this.interstitial = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean isReady() {
        return this.interstitial != null ? this.interstitial.isReady() : false;
    }
}
