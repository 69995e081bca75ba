/*
 * Runs AdvertManager, MyFacebookNativeAdvert and AdLoader under Robolectric, where every ad
 * request ends without a fill. The full-screen test writes the network list and a zero start delay
 * to EasyController's preferences, calls show, then advances the main looper so the asynchronous
 * failures arrive. The onAdFailedToLoadNum and onAdLoadedNum counters in those same preferences
 * record the outcome. The native tests also idle before checking that the ad container stays empty
 * and that the loader reports a failure.
 */
package com.common.tool.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.data.app.EasyController;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.NativeAd;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Interstitials and native ads run through the app's ad code to the networks' no-fill. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialNoFillTest {

    private static void idle() {
        // idleFor moves the main looper's clock ahead 10 s and runs every task due in that window,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void showRunsEveryNetworkToNoFillAndReturnsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = EasyController.getInstance().preferences;
        // Every network, and no start delay, so the show reaches each adapter.
        prefs.edit().putString("FullScreenAdvertType_" + activity.getPackageName(),
                "FacebookFull.AdmobFull.MopubFull.InmobFull.MintegralFull")
                .putInt("facebook_full_advert_begin", 0).commit();

        // show is called right after construction, before any load could finish.
        AdvertManager manager = new AdvertManager(activity, "EdgePanelsActivity");
        // No ad is ready, so the caller goes on at once.
        assertFalse(manager.show());
        idle();

        // Each of the five networks answered its load with a failure.
        assertEquals(5, prefs.getInt("onAdFailedToLoadNum", 0));
        // No network loaded, so the success counter stays 0 and isLoaded is false. destroy ends
        // the manager after the checks.
        assertEquals(0, prefs.getInt("onAdLoadedNum", 0));
        assertFalse(manager.isLoaded());
        manager.destroy();
    }

    @Test
    public void nativeAdSlotStaysHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The slide-advert flag is turned on first, so the GONE-then-VISIBLE toggle below happens
        // with native ads enabled.
        EasyController.getInstance().preferences.edit().putBoolean("show_wallpaper_slide_advert", true).commit();
        MyFacebookNativeAdvert advert = new MyFacebookNativeAdvert(activity,
                Robolectric.buildAttributeSet().build());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(advert);
        advert.setVisibility(View.GONE);
        advert.setVisibility(View.VISIBLE);
        idle();

        // With no fill, the container R.id.l5 stays GONE and never gets a child.
        FrameLayout container = advert.findViewById(R.id.l5);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adLoaderReportsTheFailure() {
        // A one-element array lets the anonymous listener store its outcome where the test can
        // read it after idling.
        final String[] failure = new String[1];
        AdLoader.loadNativeAd(EasyController.getInstance(), "placement", new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoad(NativeAd nativeAd) {
                failure[0] = "loaded";
            }

            @Override
            public void onAdLoadFailed(String error) {
                failure[0] = error;
            }
        });
        idle();
        // Any error text passes. The assertion fails only if no callback ran or the ad loaded.
        assertTrue(failure[0] != null && !failure[0].equals("loaded"));
    }
}
