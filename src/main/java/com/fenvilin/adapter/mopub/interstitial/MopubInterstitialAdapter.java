/*
 * Adapts a MoPub interstitial to the full-screen ad base class, forwarding its load, failure,
 * show, click and dismiss callbacks to AdEventListener with the fixed type code 3. createAd builds
 * the interstitial from an Activity and a string-resource ad unit ID, attaches the listener and
 * loads. The interstitial field is then shared by requestAd, show, isReady and destroy. Each
 * dismissal triggers a fresh load, and SDK exceptions are printed and swallowed everywhere except
 * isReady.
 */
package com.fenvilin.adapter.mopub.interstitial;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.fenvilin.adsdk.fullscreen.base.AbstractFullScreenAd;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;

public final class MopubInterstitialAdapter extends AbstractFullScreenAd {

    /**
     * Null until createAd succeeds and again after destroy.
     */
    private MoPubInterstitial interstitial;

    /**
     * Takes an Activity because createAd casts context back to Activity for MoPubInterstitial.
     */
    public MopubInterstitialAdapter(Activity activity, int adUnitIdResId,
                                    AdEventListener listener) {
        super(activity, adUnitIdResId, listener);
    }

    @Override
    protected void createAd() {
        try {
            // The constructor's Activity parameter is what makes this cast hold.
            interstitial = new MoPubInterstitial((Activity) context, context.getString(adIdResId));
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                    if (listener != null) {
                        // The code 3 is passed directly rather than through adType, which this
                        // class never sets.
                        listener.onAdLoaded(3);
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    if (listener != null) {
                        // Both MoPub's numeric error code and its enum name are forwarded.
                        listener.onAdFailedToLoad(3, moPubErrorCode.getIntCode(), moPubErrorCode.toString());
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                    if (listener != null) {
                        listener.onAdOpened(3);
                    }
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                    if (listener != null) {
                        listener.onAdClicked(3);
                    }
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                    // Reloading first means the next ad is already being fetched when the listener
                    // hears of the close.
                    requestAd();
                    if (listener != null) {
                        listener.onAdClosed(3);
                    }
                }
            });
            interstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestAd() {
        try {
            // Throws, and only prints, if called before createAd created the interstitial or after
            // destroy.
            interstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean show() {
        boolean result = false;
        try {
            // Returns true only when the interstitial exists, reports ready and show returns
            // without throwing.
            if (interstitial != null && interstitial.isReady()) {
                interstitial.show();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void destroy() {
        try {
            if (interstitial != null) {
                interstitial.destroy();
            }
            // Runs even when the field is already null, and is skipped only if
            // interstitial.destroy throws.
            interstitial = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        if (interstitial != null) {
            // This is not in a try block, so an SDK exception here reaches the caller.
            result = interstitial.isReady();
        }
        return result;
    }

}
