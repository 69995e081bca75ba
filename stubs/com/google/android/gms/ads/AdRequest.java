// Stand-in for the Google Mobile Ads SDK (AdMob): a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** AdMob's error code for a request that was answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
