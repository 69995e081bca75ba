/*
 * Decides once, at construction, whether a Facebook interstitial may be loaded, shows it later
 * through showIfReady, and frees it through release. The gating values live in static fields of
 * EdgeWallpaperUtils, read from the app's shared preferences. The constructor resets the daily
 * show count when the stored day differs from a_3.dayStamp(). It then allows a load only if the
 * start_time delay has passed, the hour gap since the last show has passed, the
 * show_facebook_advert_new switch is on and today's count is under the cap. showIfReady writes the
 * show time and the new count back, so later instances see them.
 */
package com.common.tool.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.unlock.UnlockManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenvilin.edgelighting.R;

/**
 * Facebook 全屏广告控制器
 */
@Deprecated
public final class InterstitialAdManager {
    /**
     * Static, so all instances share it, and each constructor overwrites it from
     * FacebookFullAdTime; 0 means no show has been stored yet.
     */
    private static long lastShowTime;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public InterstitialAdManager(final Context context) {
        prefs = ((EasyController) context.getApplicationContext()).prefs;
        editor = ((EasyController) context.getApplicationContext()).prefsEditor;
        lastShowTime = prefs.getLong("FacebookFullAdTime", 0);
        // start_time defaults to now, so with no stored start the delay window has always just
        // begun and no ad loads.
        EdgeWallpaperUtils.lastUpdateTime = prefs.getLong("start_time", (System.currentTimeMillis()));
        // Each default is the field's current value, so a missing key keeps whatever value the
        // static already holds.
        EdgeWallpaperUtils.colorMode = prefs.getInt("facebook_full_advert_begin", EdgeWallpaperUtils.colorMode);
        EdgeWallpaperUtils.dimAlpha = prefs.getFloat("facebook_full_advert_frequent", EdgeWallpaperUtils.dimAlpha);
        EdgeWallpaperUtils.maxRecent = prefs.getInt("facebook_full_showtime_day", EdgeWallpaperUtils.maxRecent);
        EdgeWallpaperUtils.retryCount = prefs.getInt("facebook_full_day", EdgeWallpaperUtils.retryCount);
        EdgeWallpaperUtils.launchCount = prefs.getInt("facebook_full_day_time", EdgeWallpaperUtils.launchCount);

        // The stored day differs from today's stamp, so today's count restarts at 0 and the new
        // day is saved; each commit writes synchronously.
        if (EdgeWallpaperUtils.retryCount != android.arch.lifecycle.a_2.a_3.dayStamp()) {
            EdgeWallpaperUtils.launchCount = 0;
            EdgeWallpaperUtils.retryCount = android.arch.lifecycle.a_2.a_3.dayStamp();
            editor.putInt("facebook_full_day_time", EdgeWallpaperUtils.launchCount);
            editor.commit();
            editor.putInt("facebook_full_day", EdgeWallpaperUtils.retryCount);
            editor.commit();
        }

        boolean flag = false;
        if (lastShowTime == 0) {
            // colorMode is taken as minutes: with 5 the limit is 300000 ms, so a start_time 4
            // minutes old (240000 ms) does not pass.
            if (System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime > 60 * 1000 * EdgeWallpaperUtils.colorMode) {
                flag = true;
            }
        } else {
            // dimAlpha is taken as hours, as a float: 0.5 gives 1800000 ms that must have passed
            // since the last stored show.
            if (System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime > 60 * 1000 * EdgeWallpaperUtils.colorMode && System.currentTimeMillis() - lastShowTime > 60 * 60 * 1000 * EdgeWallpaperUtils.dimAlpha) {
                flag = true;
            }
        }

        // The switch is checked after the time tests, so when it is off it overrides them.
        EdgeWallpaperUtils.vibrationOnTouch = prefs.getBoolean("show_facebook_advert_new", EdgeWallpaperUtils.vibrationOnTouch);
        if (!EdgeWallpaperUtils.vibrationOnTouch) {
            flag = false;
        }

        // Reaching the cap blocks too: with maxRecent 3 and launchCount 3, nothing loads.
        if (EdgeWallpaperUtils.launchCount >= EdgeWallpaperUtils.maxRecent) {
            flag = false;
        }

        if (flag) {
            try {
                String placementId = context.getString(R.string.bb);
                interstitialAd = new InterstitialAd(context.getApplicationContext(), placementId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        try {
                            // Interstitial dismissed callback
                            interstitialAd.loadAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        try {
                            // Each click credits 5 coins through UnlockManager; a failure is only
                            // printed.
                            UnlockManager.getInstance(context.getApplicationContext()).rewardCoins(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                interstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean showIfReady() {
        try {
            long lastupdatetime = System.currentTimeMillis();
            EdgeWallpaperUtils.lastUpdateTime = prefs.getLong("start_time", (lastupdatetime));
            EdgeWallpaperUtils.colorMode = prefs.getInt("facebook_full_advert_begin", EdgeWallpaperUtils.colorMode);
            // Three reasons to skip showing are joined here. The return tells them apart: inside
            // the start delay it returns true, otherwise (no ad, or not loaded) false. With
            // colorMode 2 and start_time one minute ago, 60000 <= 120000 gives true with nothing
            // shown.
            if (System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime <= 60 * 1000 * EdgeWallpaperUtils.colorMode || interstitialAd == null || !interstitialAd.isAdLoaded()) {
                return System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime <= 60 * 1000 * EdgeWallpaperUtils.colorMode ? true : false;
            } else {
                // launchCount is the shared static, so a load approved at construction can still
                // be refused if the cap was reached since.
                if (EdgeWallpaperUtils.launchCount < EdgeWallpaperUtils.maxRecent) {
                    interstitialAd.show();
                    // Persisted so the next constructor measures the hour gap from this show.
                    lastShowTime = System.currentTimeMillis();
                    editor.putLong("FacebookFullAdTime", lastShowTime);
                    editor.commit();

                    EdgeWallpaperUtils.launchCount++;
                    editor.putInt("facebook_full_day_time", EdgeWallpaperUtils.launchCount);
                    editor.commit();
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void release() {
        try {
            if (interstitialAd != null) {
                // Removing the listener first keeps the dismiss handler from calling loadAd on the
                // ad being destroyed.
                interstitialAd.setAdListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
