/*
 * Starts ContentServer, calls EasyController.refreshCountryServers and waits for the "SLMap"
 * preference. It then parses the stored JSON with Gson into CountryServers and checks that the
 * entries decrypt through AesEncodeUtil.testDecrypt to a name and a URL under the server's base.
 */
package com.common.data.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvilin.encrypt.jnitest.JniUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.utils.AesEncodeUtil;

import contentserver.ContentServer;

/** The app's start refreshes the video servers per country into "SLMap", encrypted as served. */
@RunWith(RobolectricTestRunner.class)
public class CountryServersRefreshTest {

    @Test
    public void servedListIsStoredAndDecrypts() throws Exception {
        String base = ContentServer.start();
        EasyController app = EasyController.getInstance();
        app.refreshCountryServers();
        // Polls at most 250 times with 20 ms sleeps, about 5 s, and idles the main looper on each
        // pass. If the key never appears, getString falls back to JniUtils.getCountryServer() and
        // that is what gets parsed.
        for (int i = 0; i < 250 && !app.prefs.contains("SLMap"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        CountryServers servers = new Gson().fromJson(app.prefs.getString("SLMap", JniUtils.getCountryServer()),
                CountryServers.class);
        assertEquals(2, servers.getItems().size());
        CountryServer india = servers.getItems().get(1);
        assertEquals("India", AesEncodeUtil.testDecrypt(india.getName()));
        // The decrypted server is built on the base URL that start returned, so it points back at
        // the local server.
        assertEquals(base + "/video/in/", AesEncodeUtil.testDecrypt(india.getServer()));
        // Text that was never encrypted decrypts to an empty string instead of throwing.
        assertEquals("", AesEncodeUtil.testDecrypt("India"));
    }
}
