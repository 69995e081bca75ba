/*
 * Robolectric tests for the gift entry and the wheel screen. Two tests click the view n7 on a
 * settings screen and expect MainActivityGift to be the next activity started. The third spins the
 * wheel twice and checks the panel's state after each spin. Wheel timing goes through runFor,
 * which moves the real clock and the main looper's clock together so the wheel's posted callbacks
 * fire. The corner-screen test commits its preferences before it builds the activity, so the
 * activity's setup sees them.
 */
package com.common.tool.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.activity.Activity_support_activity;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;
import com.garraren.edgelighting.RoundCornerSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

/** The gift view of a settings screen opens the wheel; a spin stops on a cell, twice. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    /**
     * Runs in 50 ms steps, sleeping the test thread and idling the main looper by the same 50 ms
     * each time. The total is rounded up to a multiple of 50: 1500 gives 30 steps, 1 gives one
     * step, and 0 or less runs nothing.
     */
    private static void runFor(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Counts the panel items whose child view zu is not VISIBLE; once the wheel stops, exactly one
     * such cell is expected. Each item is cast to PanelItemView, so an item of another type would
     * throw ClassCastException.
     */
    private static int activeCells(LuckyMonkeyPanelView panel) {
        int active = 0;
        for (PanelItem item : panel.panelItems) {
            if (((PanelItemView) item).findViewById(R.id.zu).getVisibility() != android.view.View.VISIBLE) {
                active++;
            }
        }
        return active;
    }

    @Test
    public void giftViewOpensTheWheel() {
        Activity_support_activity settings = Robolectric.buildActivity(Activity_support_activity.class).setup().get();
        settings.findViewById(R.id.n7).performClick();
        // getNextStartedActivity takes the oldest recorded start; if the click started nothing it
        // returns null, which assertNotNull catches before getComponent is called.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivityGift.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cornerScreenShowsATappableGiftWhenTheSettingsAskForIt() {
        // The remote settings turn the gift on for every visit.
        EasyController.getInstance().prefs.edit().putBoolean("show_activity_support_gift_advert", true)
                .putInt("show_activity_support_gift_advert_frequent", 1).commit();
        RoundCornerSettingActivity corners = Robolectric.buildActivity(RoundCornerSettingActivity.class).setup().get();
        // Idling runs the work posted during setup, so the gift view's visibility and size are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View gift = corners.findViewById(R.id.n7);
        assertEquals(android.view.View.VISIBLE, gift.getVisibility());
        // Both measured sides must be at least 48, so the gift stays large enough to tap.
        assertTrue(gift.getWidth() >= 48 && gift.getHeight() >= 48);
        gift.performClick();
        Intent next = shadowOf(corners).getNextStartedActivity();
        assertEquals(MainActivityGift.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void spinStopsOnACellThenOpensTheVideos() throws Exception {
        MainActivityGift wheel = Robolectric.buildActivity(MainActivityGift.class).setup().get();
        LuckyMonkeyPanelView panel = wheel.findViewById(R.id.v2);
        // Two spins in a row check that a second click starts the wheel again after the first spin
        // has stopped.
        for (int spin = 0; spin < 2; spin++) {
            wheel.findViewById(R.id.cv).performClick();
            assertTrue(panel.isSpinning());
            // The wheel must still be turning at 1.5 s and must have stopped by 8 s (1.5 s plus
            // another 6.5 s), so its stop time falls between the two.
            runFor(1500);
            assertTrue("spin " + spin + " still running", panel.isSpinning());
            runFor(6500);
            assertFalse(panel.isSpinning());
            assertEquals(1, activeCells(panel));
            // The cell the wheel rests on must be the target chosen for that spin.
            assertEquals(panel.targetIndex, panel.currentIndex);
        }
        // No interstitial fills here, so the check opens the video browser.
        Intent next = shadowOf(wheel).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BadgeTabExampleActivity.class.getName(), next.getComponent().getClassName());
    }
}
