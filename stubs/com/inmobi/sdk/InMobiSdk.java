// Stand-in for the InMobi SDK, which no registry serves here: an ad service that is not rebuilt.
// Initialising does nothing; no ad ever fills.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consent) {
    }
}
