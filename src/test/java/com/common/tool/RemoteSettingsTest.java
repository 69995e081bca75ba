package com.common.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** At the app's start, remote settings from the content stand-in are stored in prefs and set the runtime flags. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @Test
    public void settingsDownloadedAtStartChangeTheFlags() throws Exception {
        for (int i = 0; i < 100 && !EasyController.getInstance().prefs.contains("full_advert_delay_time"); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertFalse(EdgeWallpaperUtils.showToolbar);
        assertEquals(4000, EdgeWallpaperUtils.autoRunDelayMs);
        // The entry that doesn't parse stops the import there: the entry after it is not stored.
        assertFalse(EasyController.getInstance().prefs.contains("time_limit"));
        assertFalse(EasyController.getInstance().prefs.contains("show_weather_advert"));
    }
}
