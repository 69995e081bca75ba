/*
 * Starts ContentServer once for the class, then checks the prefs and EdgeWallpaperUtils flags that
 * EasyController's start filled from it. loaded waits until a given key exists, then pauses a
 * little longer. The second test clears the prefs, points the system property
 * host.remote-config.example at another served file and builds a new RemoteConfigLoader. It
 * restores the property before asserting.
 */
package com.common.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.common.EdgeWallpaperUtils;
import com.common.Idle;
import com.common.data.app.EasyController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** At the app's start, remote settings from the content stand-in are stored in prefs and set the runtime flags. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private static String base;

    @BeforeClass
    public static void server() throws Exception {
        base = ContentServer.start();
    }

    private static SharedPreferences loaded(String key) throws InterruptedException {
        SharedPreferences prefs = EasyController.getInstance().prefs;
        // Idle.until waits for the first key. The extra 200 ms gives the writes that follow it
        // time to land before the test reads the other keys.
        Idle.until(() -> prefs.contains(key));
        Thread.sleep(200);
        return prefs;
    }

    @Test
    public void settingsDownloadedAtStartChangeTheFlags() throws Exception {
        SharedPreferences prefs = loaded("full_advert_delay_time");
        assertFalse(EdgeWallpaperUtils.showToolbar);
        assertEquals(4000, EdgeWallpaperUtils.autoRunDelayMs);
        assertEquals(600000, prefs.getInt("time_limit", 0));
        assertTrue(prefs.getBoolean("show_weather_advert", false));
    }

    @Test
    public void anEntryThatDoesNotParseStopsTheImportThere() throws Exception {
        loaded("full_advert_delay_time").edit().clear().commit();
        // setProperty returns the previous value, which is kept in served so the property can be
        // put back for later tests.
        String served = System.setProperty("host.remote-config.example", base + "/hosts/remote-config-bad.example");
        new RemoteConfigLoader(EasyController.getInstance());
        SharedPreferences prefs = loaded("full_advert_delay_time");
        System.setProperty("host.remote-config.example", served);
        // Only the entry before the bad one is stored, as 4500. time_limit and show_weather_advert
        // stay absent because the import stops at the failing entry.
        assertEquals(4500, prefs.getInt("full_advert_delay_time", 0));
        assertFalse(prefs.contains("time_limit"));
        assertFalse(prefs.contains("show_weather_advert"));
    }
}
