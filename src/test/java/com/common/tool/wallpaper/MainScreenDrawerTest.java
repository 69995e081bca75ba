/*
 * Robolectric tests for which page NavigationDrawerMain shows. start() builds the activity and
 * drains the main looper, after which getCurrentPage() reports the page on screen.
 * WallpaperSettings.openRingtonePage and openPendingPage are static flags read during start. They
 * are set before start() and reset after each test, because static fields outlive a single test's
 * activity.
 */
package com.common.tool.wallpaper;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: it starts on the settings page, a drawer row switches the page, and a page
 * that another screen asks for through WallpaperSettings opens first.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDrawerTest {
    @After
    public void clearRequests() {
        WallpaperSettings.openRingtonePage = false;
        WallpaperSettings.openPendingPage = false;
    }

    /**
     * Shared with WallpaperSlideTest. Idling after setup runs the page changes posted during
     * creation, so getCurrentPage() is settled when this returns.
     */
    static NavigationDrawerMain start() {
        NavigationDrawerMain main = Robolectric.buildActivity(NavigationDrawerMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void drawerRowSwitchesThePage() {
        NavigationDrawerMain main = start();
        assertEquals(0, main.getCurrentPage());
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.il);
        // Drawer row 4 leads to page 4, and tabController.selectTab(0) brings back page 0. Each
        // step is followed by an idle so the switch has run before the check.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.getCurrentPage());
        main.tabController.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.getCurrentPage());
    }

    @Test
    public void ringtoneButtonOfTheEdgeOpensTheRingtonePage() {
        // as EdgePagerAdapter's ringtone button asks
        WallpaperSettings.openRingtonePage = true;
        NavigationDrawerMain main = start();
        // The flag is expected to open page 3 and be reset to false, so it acts on only one start.
        assertEquals(3, main.getCurrentPage());
        assertFalse(WallpaperSettings.openRingtonePage);
    }

    @Test
    public void iconSettingsAskForTheEdgeIconPage() {
        WallpaperSettings.openPendingPage = true;
        // openPendingPage set before start leads to page 6.
        assertEquals(6, start().getCurrentPage());
    }
}
