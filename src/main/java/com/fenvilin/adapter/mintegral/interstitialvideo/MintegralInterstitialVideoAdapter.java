/*
 * Wraps a Mintegral interstitial video handler behind the full-screen ad base class and turns its
 * callbacks into AdEventListener events tagged with adType 5. createAd builds the handler from a
 * placement ID string resource, attaches the listener and starts the first load. requestAd, show,
 * isReady and destroy all work on that same handler field. After each close the ad reloads itself,
 * so one adapter can serve repeated shows until destroy nulls the handler.
 */
package com.fenvilin.adapter.mintegral.interstitialvideo;

import android.content.Context;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.fenvilin.adsdk.fullscreen.base.AbstractFullScreenAd;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;

public final class MintegralInterstitialVideoAdapter extends AbstractFullScreenAd {

    /**
     * Null before createAd, when its construction threw, and after destroy; show and isReady check
     * for that, while requestAd relies on its catch.
     */
    private MTGInterstitialVideoHandler videoHandler;

    public MintegralInterstitialVideoAdapter(Context context, int adUnitIdResId, AdEventListener listener) {
        super(context, adUnitIdResId, listener);
        // Sent as the first argument of every listener event this adapter raises.
        adType = 5;
    }

    @Override
    protected void createAd() {
        try {
            // A missing resource or an SDK failure here lands in the catch and leaves videoHandler
            // null or without a listener.
            videoHandler = new MTGInterstitialVideoHandler(context, context.getString(adIdResId));
            videoHandler.playVideoMute(1);
            videoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(String placementId) {
                    // Both this and onVideoLoadSuccess report onAdLoaded, so the listener may
                    // receive onAdLoaded twice for one load.
                    if (listener != null) {
                        listener.onAdLoaded(adType);
                    }
                }

                @Override
                public void onVideoLoadSuccess(String placementId) {
                    if (listener != null) {
                        listener.onAdLoaded(adType);
                    }
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    if (listener != null) {
                        // The SDK supplies only a message here, so the error code passed on is
                        // always 0.
                        listener.onAdFailedToLoad(adType, 0, errorMsg);
                    }
                }

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdOpened(adType);
                    }
                }

                @Override
                public void onShowFail(String errorCode) {

                }

                @Override
                public void onAdClose(boolean isCompleteView) {
                    // The next load starts before the listener hears of the close. After destroy
                    // the handler is null, so this throws inside requestAd and is only printed.
                    requestAd();
                    if (listener != null) {
                        listener.onAdClosed(adType);
                    }
                }

                @Override
                public void onVideoAdClicked(String placementId) {
                    if (listener != null) {
                        listener.onAdClicked(adType);
                    }
                }

                @Override
                public void onVideoComplete(String placementId) {

                }

                @Override
                public void onEndcardShow(String placementId) {

                }
            });
            videoHandler.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestAd() {
        try {
            // No null check: before createAd or after destroy this throws NullPointerException,
            // which is printed and ignored.
            videoHandler.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean show() {
        boolean result = false;
        try {
            // Returns true only when the handler existed, reported ready and show returned without
            // throwing.
            if (videoHandler != null && videoHandler.isReady()) {
                videoHandler.show();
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
            if (videoHandler != null) {
                // If clearVideoCache throws, the null assignment is skipped and the handler stays
                // in place.
                videoHandler.clearVideoCache();
                videoHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        if (videoHandler != null) {
            // Unlike the other methods, an exception from the SDK here is not caught and reaches
            // the caller.
            result = videoHandler.isReady();
        }
        return result;
    }
}
