package midevia.com.shipin.bean;

/**
 * One splash image; url is encrypted, absolute or relative to the splash server.
 */
public class SplashImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
