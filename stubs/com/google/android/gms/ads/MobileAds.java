// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here: an ad service
// that is not rebuilt. Initialising does nothing; no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
