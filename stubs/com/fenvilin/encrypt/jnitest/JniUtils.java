/*
 * Stand-in for the app's native library JniUtils (libjnitest), which is not here. Every address
 * is built from one setting, the system property "content.server" (default
 * http://127.0.0.1:8321), that points at the local content stand-in (stubs/contentserver). The
 * *Local getters and the other text getters return the fallback texts kept beside the content
 * stand-in (stubs/content/local/...), with "${base}" replaced by that address. Nothing here
 * throws: a missing file gives an empty text. The AES key of the content's encrypted fields
 * comes from the setting "content.key" too.
 */
package com.fenvilin.encrypt.jnitest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class JniUtils {
    public static final String SERVER_PROPERTY = "content.server";
    public static final String KEY_PROPERTY = "content.key";

    private JniUtils() {
    }

    /** The content stand-in's address, without a trailing slash. */
    public static String base() {
        String base = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8321");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** The AES key of AesEncodeUtil: the setting "content.key", or the stand-in's own. */
    public static String getAesKey() {
        return System.getProperty(KEY_PROPERTY, "edge-stand-in-16");
    }

    /**
     * Fills a data text: "${base}" becomes the address, "{{enc:plain}}" the value encrypted with
     * the key above, so that the data files keep plain values.
     */
    public static String fill(String text) {
        text = text.replace("${base}", base());
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (int at; (at = text.indexOf("{{enc:", from)) >= 0; ) {
            int end = text.indexOf("}}", at);
            out.append(text, from, at)
                    .append(midevia.com.shipin.utils.AesEncodeUtil.testEncrypt(text.substring(at + 6, end)));
            from = end + 2;
        }
        return out.append(text.substring(from)).toString();
    }

    /** A text file of the content stand-in's data, filled in. */
    static String local(String name) {
        try (InputStream in = JniUtils.class.getClassLoader().getResourceAsStream("content/local/" + name)) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return fill(out.toString("UTF-8")).trim();
        } catch (Exception e) {
            return "";
        }
    }

    // Splash
    public static String getSplashUrl() { return base() + "/splash/list.json"; }
    public static String getSplashServer() { return base() + "/splash/"; }
    public static String getSuggestUrl() { return base() + "/suggest/list.json"; }
    public static String getInitUrl() { return base() + "/init.json"; }
    public static String getCoffee() { return local("coffee.txt"); }

    // Wallpapers, themes, edge icons
    public static String getCATEGORYURL() { return base() + "/wallpaper/categories.json"; }
    public static String getCATEGORYITEMURL() { return base() + "/wallpaper/items/"; }
    public static String getSERVERIMAGEUPFOLDERCATEGORY() { return base() + "/wallpaper/category/"; }
    public static String getSERVERIMAGEUPFOLDERTHUMB() { return base() + "/wallpaper/thumb/"; }
    public static String getSERVERIMAGEDETAILS() { return base() + "/wallpaper/full/"; }
    public static String getThemeUrl() { return base() + "/theme/"; }

    // Videos and the entertainment panel
    public static String getCountryServersURL() { return base() + "/video/countryservers.json"; }
    public static String getCountryServer() { return local("countryservers.json"); }
    public static String getDefaultServer() { return base() + "/video/"; }
    public static String getDefaultServerPro() { return base() + "/video/"; }
    public static String getMp4UrlEnd() { return ".mp4"; }
    public static String getMiniUrlBegin() { return "mini/"; }
    public static String getMiniUrlEnd() { return ".mp4"; }
    public static String getGifUrlEnd() { return ".gif"; }
    public static String getHotVideo() { return local("hotvideo.txt"); }
    public static String getVideoURL() { return base() + "/video/categories.json"; }
    public static String getCategory() { return local("videocategories.json"); }
    public static String getEntertainmentXML() { return base() + "/entertainment/list.json"; }
    public static String getEntertainmentLocal() { return local("entertainment.json"); }
    public static String getLiveWallpaperURL() { return base() + "/livewallpaper/categories.json"; }
    public static String getLiveWallpaperLocal() { return local("livewallpaper.json"); }

    // 4K images
    public static String getUhdURL() { return base() + "/uhd/categories.json"; }
    public static String getUhdLocal() { return local("uhd.json"); }
    public static String getUhdServer() { return base() + "/uhd/full/"; }
    public static String getUhdCover() { return base() + "/uhd/cover/"; }
    public static String getUhdSmall() { return base() + "/uhd/small/"; }

    // Sounds and music
    public static String getRingURL() { return base() + "/ring/categories.json"; }
    public static String getRingLocal() { return local("ring.json"); }
    public static String getNotificationURL() { return base() + "/notification/categories.json"; }
    public static String getNotificationLocal() { return local("notification.json"); }
    public static String getMusicURL() { return base() + "/music/charts.json"; }
    public static String getMusicLocal() { return local("music.json"); }
}
