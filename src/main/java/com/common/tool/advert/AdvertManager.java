/*
 * Wraps a FullScreenAdManager so callers can request full-screen ads for one placement and have
 * the ad events logged and counted. A constructor copies tuning values from the application's
 * shared preferences into static EdgeWallpaperUtils fields, builds the manager with an event
 * listener, and keeps a Handler bound to the constructing thread. show() re-reads the gate
 * preferences and, if they allow it, posts a delayed message whose handler calls tryShow; the
 * first constructor's onAdLoaded also calls it at once through the same gate. Counts and the
 * "adv_success" flag persist through the shared editor.
 */
package com.common.tool.advert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.unlock.UnlockManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.adsdk.fullscreen.base.AdEventListener;
import com.fenvilin.adsdk.fullscreen.FullScreenAdManager;
import com.fenvilin.edgelighting.R;

public final class AdvertManager {
    /**
     * Built once in the constructor; every show, readiness check and destroy goes through it.
     */
    public FullScreenAdManager advertCore;
    /**
     * Matched as a substring against the "show_advert_even_buy_from_activity" preference in the
     * show gate.
     */
    public String placement = "";
    private UnlockManager rewardTracker;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Calls tryShow when a message queued by show() comes due; destroy() sets it to null.
     */
    private Handler handler;
    /**
     * Five pairs of an int from 1 to 5 and a string resource id, passed unchanged to
     * FullScreenAdManager.
     */
    private int[][] labelIds;
    /**
     * Start point for the load time reported in onAdLoaded; set at construction and on each
     * onAdClosed.
     */
    private long lastClosedTime;

    /**
     * The activity's application object must be an EasyController, or the casts below throw
     * ClassCastException before the manager exists.
     */
    public AdvertManager(final Activity activity, String placement) {

        // A no-argument Handler binds to the calling thread's Looper, so this constructor must run
        // on a thread that has one, such as the main thread.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // No gate is checked here: show() checked it when it queued the message, so a
                    // message that comes due after the preferences change still calls tryShow.
                    boolean isAds = advertCore.tryShow();
                    try {
                        Log.i("FullScreenAdvert", "show " + isAds);
                        android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "show", isAds + " " + AdvertManager.this.placement + " " + EasyController.getInstance().getPackageName());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        this.labelIds = new int[][]{new int[]{1, R.string.bb}, new int[]{2, R.string.b5}, new int[]{3, R.string.kd}, new int[]{4, R.string.g3}, new int[]{5, R.string.k0}};
        Log.i("FullScreenAdvert", "create");
        this.placement = placement;
        // The preferences and editor are the application's shared instances, so the counts and
        // flags written here are seen by every AdvertManager.
        this.prefs = ((EasyController) activity.getApplicationContext()).preferences;
        this.prefsEditor = ((EasyController) activity.getApplicationContext()).editor;
        // Each read keeps the current static value as its default, so a missing key leaves what
        // EdgeWallpaperUtils already holds; these statics are shared by every instance.
        EdgeWallpaperUtils.dimAlpha = this.prefs.getFloat("facebook_full_advert_frequent", EdgeWallpaperUtils.dimAlpha);
        EdgeWallpaperUtils.colorMode = this.prefs.getInt("facebook_full_advert_begin", EdgeWallpaperUtils.colorMode);
        EdgeWallpaperUtils.frameStep = this.prefs.getInt("full_advert_showtime_every_time", EdgeWallpaperUtils.frameStep);
        // The ad type string is stored per package name; when the key is absent,
        // "FacebookFull.MopubFull" is used.
        String mopubAdId = this.prefs.getString("FullScreenAdvertType_" + activity.getPackageName(), "FacebookFull.MopubFull");
        try {
            android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "FullScreenAdvertType", mopubAdId + " " + activity.getPackageName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.i("FullScreenAdvert", "FullScreenAdvertType " + mopubAdId);
        // Set before the manager is built so that the first onAdLoaded measures from construction
        // and not from the epoch.
        this.lastClosedTime = System.currentTimeMillis();
        // Arguments go in this order: colorMode, dimAlpha, labelIds, ad type, frameStep, then the
        // listener, whose callbacks read and write this instance's fields.
        this.advertCore = new FullScreenAdManager(activity, EdgeWallpaperUtils.colorMode, EdgeWallpaperUtils.dimAlpha, this.labelIds, mopubAdId, EdgeWallpaperUtils.frameStep, new AdEventListener() {
            @Override
            public final void onAdLoaded(int adId) {
                Log.i("FullScreenAdvert", "onAdLoaded " + adId);
                try {
                    // For example, a close at 10,000 ms and a load at 12,500 ms report a load time
                    // of 2,500.
                    long loadTime = System.currentTimeMillis() - AdvertManager.this.lastClosedTime;
                    // A persistent counter that is read, incremented and written back, so it keeps
                    // growing across instances and restarts; the first load reports 1.
                    int loadnum = AdvertManager.this.prefs.getInt("onAdLoadedNum", 0) + 1;
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdLoaded", adId + " " + activity.getPackageName() + " loadTime " + loadTime + " onAdLoadedNum " + loadnum);
                    AdvertManager.this.prefsEditor.putInt("onAdLoadedNum", loadnum);
                    // commit() writes synchronously, so a later read on any instance sees the new
                    // count.
                    AdvertManager.this.prefsEditor.commit();
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
                try {
                    // Re-read because the preferences may have changed since construction or the
                    // last show().
                    EdgeWallpaperUtils.ratingShown = AdvertManager.this.prefs.getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                    EdgeWallpaperUtils.setupDone = AdvertManager.this.prefs.getBoolean("show_advert_even_buy", EdgeWallpaperUtils.setupDone);
                    EdgeWallpaperUtils.excludedActivityNames = AdvertManager.this.prefs.getString("show_advert_even_buy_from_activity", EdgeWallpaperUtils.excludedActivityNames);
                    // Same gate as show(): it passes when "have_buy_static" is false, when
                    // "show_advert_even_buy" is true, or when the placement appears in the
                    // non-empty "show_advert_even_buy_from_activity" string.
                    if (!EdgeWallpaperUtils.ratingShown || EdgeWallpaperUtils.setupDone || (EdgeWallpaperUtils.ratingShown && !TextUtils.isEmpty(EdgeWallpaperUtils.excludedActivityNames) && EdgeWallpaperUtils.excludedActivityNames.contains(placement))) {
                        try {
                            // Called as soon as an ad loads, without show()'s delay or message, so
                            // an open gate can trigger tryShow even if show() was never called.
                            boolean isAds = advertCore.tryShow();
                            try {
                                Log.i("FullScreenAdvert", "show2 " + isAds);
                                android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "show2", isAds + " " + placement + " " + EasyController.getInstance().getPackageName());
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } catch (Exception e3) {
                    ThrowableExtension.printStackTrace(e3);
                }
            }

            @Override
            public final void onAdOpened(int adId) {
                Log.i("FullScreenAdvert", "onAdOpened " + adId);
                try {
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdOpened", adId + " " + activity.getPackageName());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public final void onAdClosed(int adId) {
                Log.i("FullScreenAdvert", "onAdClosed " + adId);
                AdvertManager.this.lastClosedTime = System.currentTimeMillis();
            }

            @Override
            public final void onAdFailedToLoad(int adId, int task, String appId) {
                Log.i("FullScreenAdvert", "onAdFailedToLoad " + adId + " " + task + " " + appId + " " + activity.getPackageName());
                try {
                    // Counted like loads, under "onAdFailedToLoadNum", and the count is included
                    // in the "error" report.
                    int failnum = AdvertManager.this.prefs.getInt("onAdFailedToLoadNum", 0) + 1;
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "error", adId + " " + task + " " + appId + " " + activity.getPackageName() + " onAdFailedToLoadNum " + failnum);
                    AdvertManager.this.prefsEditor.putInt("onAdFailedToLoadNum", failnum);
                    AdvertManager.this.prefsEditor.commit();
                } catch (Exception e6) {
                    ThrowableExtension.printStackTrace(e6);
                }
            }

            @Override
            public final void onAdClicked(int adId) {
                Log.i("FullScreenAdvert", "onAdClicked " + adId + " " + activity.getPackageName());
                try {
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdClicked", adId + " " + activity.getPackageName());
                } catch (Exception e8) {
                    ThrowableExtension.printStackTrace(e8);
                }
                // Adds one coin per click, but only while "have_buy_static", as last read into the
                // static, is false.
                if (!EdgeWallpaperUtils.ratingShown) {
                    AdvertManager.this.rewardTracker = UnlockManager.getInstance(activity.getApplicationContext());
                    AdvertManager.this.rewardTracker.addCoin(1);
                }
                // The first click with the flag false sets it and persists "adv_success" as true;
                // later clicks see true and skip the write.
                if (!EdgeWallpaperUtils.reverseOrder) {
                    EdgeWallpaperUtils.reverseOrder = true;
                    AdvertManager.this.prefsEditor.putBoolean("adv_success", EdgeWallpaperUtils.reverseOrder);
                    AdvertManager.this.prefsEditor.commit();
                }
            }
        });
    }


    /**
     * Differs from the first constructor in four ways: it reads
     * "facebook_full_advert_frequent_little" into scrollThreshold and passes that to the manager,
     * does not log "create", does not show from onAdLoaded, and reports each load failure twice.
     */
    public AdvertManager(final Activity activity, String placement, byte flag) {
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    boolean isAds = advertCore.tryShow();
                    try {
                        Log.i("FullScreenAdvert", "show " + isAds);
                        android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "show", isAds + " " + AdvertManager.this.placement + " " + EasyController.getInstance().getPackageName());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        this.labelIds = new int[][]{new int[]{1, R.string.bb}, new int[]{2, R.string.b5}, new int[]{3, R.string.kd}, new int[]{4, R.string.g3}, new int[]{5, R.string.k0}};
        this.placement = placement;
        this.prefs = ((EasyController) activity.getApplicationContext()).preferences;
        this.prefsEditor = ((EasyController) activity.getApplicationContext()).editor;
        // This key and static take the place of the dimAlpha pair read by the first constructor;
        // the missing-key default rule is the same.
        EdgeWallpaperUtils.scrollThreshold = this.prefs.getFloat("facebook_full_advert_frequent_little", EdgeWallpaperUtils.scrollThreshold);
        EdgeWallpaperUtils.colorMode = this.prefs.getInt("facebook_full_advert_begin", EdgeWallpaperUtils.colorMode);
        EdgeWallpaperUtils.frameStep = this.prefs.getInt("full_advert_showtime_every_time", EdgeWallpaperUtils.frameStep);
        String mopubAdId = this.prefs.getString("FullScreenAdvertType_" + activity.getPackageName(), "FacebookFull.MopubFull");
        try {
            android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "FullScreenAdvertType", mopubAdId + " " + activity.getPackageName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.i("FullScreenAdvert", "FullScreenAdvertType " + mopubAdId);
        this.lastClosedTime = System.currentTimeMillis();
        this.advertCore = new FullScreenAdManager(activity, EdgeWallpaperUtils.colorMode, EdgeWallpaperUtils.scrollThreshold, this.labelIds, mopubAdId, EdgeWallpaperUtils.frameStep, new AdEventListener() {
            @Override
            public final void onAdLoaded(int adId) {
                Log.i("FullScreenAdvert", "onAdLoaded " + adId);
                // Only counts and reports the load; in this variant tryShow is reached only
                // through show()'s delayed message.
                try {
                    long loadTime = System.currentTimeMillis() - AdvertManager.this.lastClosedTime;
                    int loadnum = AdvertManager.this.prefs.getInt("onAdLoadedNum", 0) + 1;
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdLoaded", adId + " " + activity.getPackageName() + " loadTime " + loadTime + " onAdLoadedNum " + loadnum);
                    AdvertManager.this.prefsEditor.putInt("onAdLoadedNum", loadnum);
                    AdvertManager.this.prefsEditor.commit();
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            }

            @Override
            public final void onAdOpened(int adId) {
                Log.i("FullScreenAdvert", "onAdOpened " + adId);
                try {
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdOpened", adId + " " + activity.getPackageName());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public final void onAdClosed(int adId) {
                Log.i("FullScreenAdvert", "onAdClosed " + adId);
                AdvertManager.this.lastClosedTime = System.currentTimeMillis();
            }

            @Override
            public final void onAdFailedToLoad(int adId, int task, String appId) {
                Log.i("FullScreenAdvert", "onAdFailedToLoad " + adId + " " + task + " " + appId + " " + activity.getPackageName());
                try {
                    // The failure is reported under "error" first without the count, then again
                    // below with it.
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "error", adId + " " + task + " " + appId + " " + activity.getPackageName());
                } catch (Exception e5) {
                    ThrowableExtension.printStackTrace(e5);
                }
                try {
                    int failnum = AdvertManager.this.prefs.getInt("onAdFailedToLoadNum", 0) + 1;
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "error", adId + " " + task + " " + appId + " " + activity.getPackageName() + " onAdFailedToLoadNum " + failnum);
                    AdvertManager.this.prefsEditor.putInt("onAdFailedToLoadNum", failnum);
                    AdvertManager.this.prefsEditor.commit();
                } catch (Exception e6) {
                    ThrowableExtension.printStackTrace(e6);
                }
            }

            @Override
            @SuppressLint({"ApplySharedPref"})
            public final void onAdClicked(int adId) {
                Log.i("FullScreenAdvert", "onAdClicked " + adId + " " + activity.getPackageName());
                try {
                    android.arch.lifecycle.a_2.a_3.a("FullAdvertPro", "onAdClicked", adId + " " + activity.getPackageName());
                } catch (Exception e8) {
                    ThrowableExtension.printStackTrace(e8);
                }
                if (!EdgeWallpaperUtils.ratingShown) {
                    AdvertManager.this.rewardTracker = UnlockManager.getInstance(activity.getApplicationContext());
                    AdvertManager.this.rewardTracker.addCoin(1);
                }
                if (!EdgeWallpaperUtils.reverseOrder) {
                    EdgeWallpaperUtils.reverseOrder = true;
                    AdvertManager.this.prefsEditor.putBoolean("adv_success", EdgeWallpaperUtils.reverseOrder);
                    AdvertManager.this.prefsEditor.commit();
                }
            }
        });
    }

    /**
     * Reloads the show rules from preferences, then schedules a show after autoRunDelayMs if they
     * allow one. Each call queues another message. The return value tells whether a show was queued
     * with an ad ready and its time come, so the caller can wait for it; any exception gives false.
     */
    public final boolean show() {
        // Refreshes the shared statics before the gate below; autoRunDelayMs keeps its current
        // value when its key is absent.
        try {
            EdgeWallpaperUtils.ratingShown = this.prefs.getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
            EdgeWallpaperUtils.reverseOrder = this.prefs.getBoolean("adv_success", EdgeWallpaperUtils.reverseOrder);
            EdgeWallpaperUtils.autoRunDelayMs = this.prefs.getInt("full_advert_delay_time", EdgeWallpaperUtils.autoRunDelayMs);
            EdgeWallpaperUtils.setupDone = this.prefs.getBoolean("show_advert_even_buy", EdgeWallpaperUtils.setupDone);
            EdgeWallpaperUtils.excludedActivityNames = this.prefs.getString("show_advert_even_buy_from_activity", EdgeWallpaperUtils.excludedActivityNames);
            // For example, with "have_buy_static" true, "show_advert_even_buy" false and the list
            // "Main,Settings", placement "Main" passes. Because contains() matches substrings,
            // "Mai" passes as well, and an empty placement passes any non-empty list.
            if (!EdgeWallpaperUtils.ratingShown || EdgeWallpaperUtils.setupDone || (EdgeWallpaperUtils.ratingShown && !TextUtils.isEmpty(EdgeWallpaperUtils.excludedActivityNames) && EdgeWallpaperUtils.excludedActivityNames.contains(this.placement))) {
                try {
                    Message m = Message.obtain();
                    // The message carries no data because handleMessage ignores it. Each call
                    // queues one more message, with a delay of autoRunDelayMs milliseconds.
                    this.handler.sendMessageDelayed(m, (long) EdgeWallpaperUtils.autoRunDelayMs);
                    // The result reflects readiness now, not when the message fires.
                    return isLoaded();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Reached when the gate is closed or queuing threw, for example after destroy() has
            // set the handler to null.
            return false;
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
            return false;
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages cancels every pending show message. The manager's
     * destroy call sits outside the try, so an exception from it reaches the caller.
     */
    public final void destroy() {
        try {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.advertCore.destroy();
    }

    /**
     * Returns true only when the manager exists, has an ad ready and reports that it is time to
     * show; a null manager or any exception gives false.
     */
    public final boolean isLoaded() {
        boolean z = true;
        try {
            if (this.advertCore != null) {
                Log.i("FullScreenAdvert", "isLoaded " + this.advertCore.isAnyReady() + " canShowAdvert " + this.advertCore.isTimeToShow());
                if (!(this.advertCore.isAnyReady() && this.advertCore.isTimeToShow())) {
                    z = false;
                }
                return z;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
