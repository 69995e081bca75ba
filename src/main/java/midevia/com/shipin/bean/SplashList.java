package midevia.com.shipin.bean;

import java.util.List;

/**
 * The splash (and suggestion) images as the content server lists them.
 */
public class SplashList {
    private List<SplashImage> items;

    public List<SplashImage> getItems() {
        return items;
    }
}
