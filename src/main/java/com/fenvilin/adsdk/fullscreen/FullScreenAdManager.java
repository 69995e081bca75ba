/*
 * Picks and shows full-screen ads from several networks under a schedule kept in
 * SharedPreferences. The constructor builds one loader per enabled row of adParams, in row order,
 * and records the first-run time. tryShow asks isTimeToShow whether the start delay and cool-down
 * have passed, shows the first loader that succeeds, and updates a stored show counter and
 * cool-down time. All timing state lives in the preferences, so it survives restarts. After
 * destroy the loader list is null, and tryShow and isAnyReady return false.
 */
package com.fenvilin.adsdk.fullscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvilin.adsdk.fullscreen.base.AdEventListener;
import com.fenvilin.adsdk.fullscreen.base.FullScreenAd;
import com.fenvilin.adsdk.fullscreen.admob.AdmobFullScreenAd;
import com.fenvilin.adsdk.fullscreen.facebook.FacebookFullScreenAd;
import com.fenvilin.adsdk.fullscreen.inmobi.InMobiFullScreenAd;
import com.fenvilin.adapter.mintegral.interstitialvideo.MintegralInterstitialVideoAdapter;
import com.fenvilin.adapter.mopub.interstitial.MopubInterstitialAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FullScreenAdManager {
    /**
     * Ordered by priority: tryShow tries the loaders in this order. Null after destroy.
     */
    private List<FullScreenAd> loaders = new ArrayList<>();
    private Activity activity;
    /**
     * Handed to every loader, which reports load, open, close, click and failure events to it,
     * each tagged with its platform code.
     */
    private AdEventListener config;
    /**
     * Cool-down between bursts, in hours; 0.1 is 360000 ms in isTimeToShow. The constructor
     * overwrites all three defaults.
     */
    private float intervalHours = 0.1f;
    private int delayMinutes = 1; //延迟打开时间
    /**
     * Number of shows allowed per burst before the cool-down clock restarts; see tryShow.
     */
    private int maxShowCount = 2;

    /**
     * Stored keys: is_first, start_time, fullAdNum and FullAdTime.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public FullScreenAdManager(Activity activity,
                               int delayMinutes,
                               float intervalHours,
                               int[][] adParams,
                               String debug,
                               int maxShowCount,
                               AdEventListener config) {
        this.activity = activity;
        this.delayMinutes = delayMinutes;
        this.intervalHours = intervalHours;
        this.config = config;
        this.maxShowCount = maxShowCount;

        prefs = this.activity.getSharedPreferences("fullScreenAdevertConfig", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        createLoaders(adParams, debug);

        // Runs only until the app's data is cleared, so start_time marks the first construction,
        // not each launch. Once the start delay has passed, it stays passed.
        if (prefs.getBoolean("is_first", true)) {
            prefsEditor.putBoolean("is_first", false);
            prefsEditor.commit();
            //记录第一次打开程序的时间
            prefsEditor.putLong("start_time", System.currentTimeMillis());
            prefsEditor.commit();
        }
    }


    /**
     * Each row is {platform code, id}: 1 Facebook, 2 AdMob, 3 MoPub, 4 InMobi, 5 Mintegral. A
     * platform is added only when debug contains its token, so {{2, 7}, {1, 9}} with debug
     * "AdmobFull FacebookFull" gives AdMob and then Facebook. Unknown codes are skipped. An index
     * or null error on any row is caught here and ends the loop, so later rows are not added.
     */
    private void createLoaders(int[][] adParams, String debug) {
        try {
            for (int[] p : adParams) {
                if (p[0] == 1 && debug.contains("FacebookFull")) {
                    loaders.add(new FacebookFullScreenAd(activity, p[1], config));

                } else if (p[0] == 2 && debug.contains("AdmobFull")) {
                    loaders.add(new AdmobFullScreenAd(activity, p[1], config));

                } else if (p[0] == 3 && debug.contains("MopubFull")) {
                    loaders.add(new MopubInterstitialAdapter(activity, p[1], config));

                } else if (p[0] == 4 && debug.contains("InmobFull")) {
                    loaders.add(new InMobiFullScreenAd(activity, p[1], config));

                } else if (p[0] == 5 && debug.contains("MintegralFull")) {
                    loaders.add(new MintegralInterstitialVideoAdapter(activity, p[1], config));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //destroy
    public final void destroy() {
        // If one loader's destroy throws, the later loaders are not destroyed and the list is
        // kept.
        try {
            if (loaders != null) {
                for (FullScreenAd ad : loaders) {
                    ad.destroy();
                }
            }

            loaders = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //checkAndShowAd
    public final boolean tryShow() {
        try {
            if (isTimeToShow() && loaders != null) {
                for (FullScreenAd loader : loaders) {
                    if (loader.show()) {
                        int showAdNum = prefs.getInt("fullAdNum", 1);
                        if (showAdNum >= maxShowCount) {
                            prefsEditor.putLong("FullAdTime", System.currentTimeMillis());
                            prefsEditor.commit();

                            prefsEditor.putInt("fullAdNum", 1);
                            prefsEditor.commit();

                        } else {
                            prefsEditor.putInt("fullAdNum", ++showAdNum);
                            prefsEditor.commit();
                        }

                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Before FullAdTime is first stamped, only the start delay applies; after that, both the delay
     * and the interval must have passed. With delayMinutes 1 and intervalHours 0.1, a show needs
     * more than 60000 ms since start_time and more than 360000 ms since FullAdTime. The minute
     * product uses int arithmetic, which is exact up to 35791 minutes, while the hour product is a
     * float.
     */
    public final boolean isTimeToShow() {
        //再次检查是否可以显示广告
        Long beforeLastShowTime = prefs.getLong("FullAdTime", 0);
        long nowTime = System.currentTimeMillis();
        long first = prefs.getLong("start_time", 0);
        boolean canShowFullAd = false;
        //第一次点开程序，按判断第一次点击时间和进入程序的时间来显示广告
        if (beforeLastShowTime == 0) {
            canShowFullAd = nowTime - first > 60000 * delayMinutes;
        } else {
            //第一次点击时间，根据第一次点击时间和，上次广告点击的时间的关系来显示广告
            canShowFullAd = ((nowTime - first) > 60000 * delayMinutes && (nowTime - beforeLastShowTime) > (3600 * 1000 * intervalHours));
        }

        Log.i("FullScreenAdvert", "showFullAd " + canShowFullAd);
        return canShowFullAd;
    }

    /**
     * True if at least one loader has a loaded ad, and false with no loaders or after destroy. It
     * ignores the schedule, so tryShow can still refuse.
     */
    public final boolean isAnyReady() {
        if (loaders != null) {
            for (FullScreenAd loader : loaders) {
                if (loader.isReady()) return true;
            }
        }
        return false;
    }


}
