/*
 * Drives SplashCommonActivity under Robolectric with native graphics, which lets the shown image
 * be drawn and sampled, while ContentServer answers its image list. Before each test, serve starts
 * the server and resets two static EdgeWallpaperUtils flags. The tests check the countdown and
 * footer texts, which image is shown (identified by its centre colour), the SplashListStr cache
 * and its time stamp in EasyController's preferences, and the hand-off to NavigationDrawerMain.
 * The main looper is advanced by explicit durations to cross the countdown. idle instead polls
 * while other threads load and decode the image.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.fenvilin.edgelighting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** The launcher's splash: served image, countdown or not, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {
    /**
     * Expected centre colours of the first and second images in the served list. Both are opaque,
     * because Color.rgb sets alpha to 255.
     */
    private static final int FIRST = Color.rgb(0x00, 0x89, 0x7B);
    private static final int SECOND = Color.rgb(0xEF, 0x6C, 0x00);

    @Before
    public void serve() throws Exception {
        ContentServer.start();
        // Static fields can keep their values between tests, so both flags are set to known values
        // before each start.
        EdgeWallpaperUtils.ratingShown = false;
        EdgeWallpaperUtils.gridLines = true;
    }

    /**
     * Stops as soon as done is true. Otherwise it runs at most rounds passes, each idling the main
     * looper and then sleeping 20 ms for other threads. 500 rounds bound the wait at about 500 ×
     * 20 = 10,000 ms of sleep.
     */
    private static void idle(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The colour in the middle of the splash image, or 0 when none shows. */
    private static int shownColour(SplashCommonActivity splash) {
        Drawable drawable = ((ImageView) splash.findViewById(R.id.s6)).getDrawable();
        if (drawable == null) {
            return 0;
        }
        // Draws the drawable into a 20×20 bitmap and samples (10, 10), its centre.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        // OR-ing in 0xFF000000 forces full alpha to match Color.rgb values. Even a transparent
        // pixel becomes 0xFF000000, so 0 comes only from the missing-drawable branch.
        return bitmap.getPixel(10, 10) | 0xFF000000;
    }

    private static SplashCommonActivity start() {
        return Robolectric.buildActivity(SplashCommonActivity.class).setup().get();
    }

    private static void assertOpensMain(SplashCommonActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NavigationDrawerMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freshStartShowsServedImageAndCountsDown() throws Exception {
        SplashCommonActivity splash = start();
        // Either 5 or 4 seconds left is accepted, since the first tick may already have passed
        // when setup returns.
        assertTrue(((TextView) splash.findViewById(R.id.a76)).getText().toString().matches("[45]s skip"));
        // The year comes from Calendar, so the expected footer follows the current year.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Edge Lighting",
                ((TextView) splash.findViewById(R.id.a_j)).getText().toString());
        idle(500, () -> shownColour(splash) != 0);
        assertEquals(FIRST, shownColour(splash));

        // At 4,900 ms nothing has started yet. Another 100 ms reaches 5,000 ms, and only then is
        // the main screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensMain(splash);
    }

    @Test
    public void skipOpensMainAndImageTapOpensVideos() {
        SplashCommonActivity splash = start();
        splash.findViewById(R.id.a75).performClick();
        assertOpensMain(splash);

        SplashCommonActivity again = start();
        // The image tap starts a screen whose "type" extra is "video". Six further seconds start
        // nothing else, so after that tap the countdown no longer opens the main screen.
        again.findViewById(R.id.s6).performClick();
        assertEquals("video", shadowOf(again).getNextStartedActivity().getStringExtra("type"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void buyerOpensMainAtOnce() {
        // With the bought flag set, setup alone opens the main screen and the countdown text stays
        // empty.
        EasyController.getInstance().prefsEditor.putBoolean("have_buy_static", true).commit();
        SplashCommonActivity splash = start();
        assertOpensMain(splash);
        assertEquals("", ((TextView) splash.findViewById(R.id.a76)).getText().toString());
    }

    @Test
    public void cachedListShowsTheNextImageWithoutFetching() throws Exception {
        SplashCommonActivity first = start();
        idle(500, () -> shownColour(first) != 0);
        // The first start fetched the list and stamped SplashListStrTime, which must be positive.
        long cachedAt = EasyController.getInstance().prefs.getLong("SplashListStrTime", 0);
        assertTrue(cachedAt > 0);

        SplashCommonActivity second = start();
        idle(500, () -> shownColour(second) == SECOND);
        assertEquals(SECOND, shownColour(second));
        // The second start shows the next image, SECOND, while the stamp is unchanged, so the list
        // was read from the cache rather than fetched and stored again.
        assertEquals(cachedAt, EasyController.getInstance().prefs.getLong("SplashListStrTime", 0));
    }

    @Test
    public void unreachableServerShowsNoImageAndStillOpensMain() throws Exception {
        ContentServer.stop();
        SplashCommonActivity splash = start();
        // 50 passes give roughly one second for a failed fetch to settle. The supplier never ends
        // the loop early.
        idle(50, () -> false);
        assertEquals(0, shownColour(splash));
        // A failed fetch caches nothing.
        assertFalse(EasyController.getInstance().prefs.contains("SplashListStr"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpensMain(splash);
    }
}
