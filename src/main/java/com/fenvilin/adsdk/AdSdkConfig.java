/*
 * Holds one ad's identifiers and an optional image, and offers a static routine that starts five
 * ad network SDKs in a fixed order. The identifiers cannot change after construction, while the
 * image can be replaced at any time.
 */
package com.fenvilin.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.inmobi.sdk.InMobiSdk;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AdSdkConfig {
    private final String adId;
    private final String placementId;

    /**
     * Null until setBitmap is called, so callers of getBitmap must handle null.
     */
    @Nullable
    private Bitmap bitmap;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AdSdkConfig(int adType, int platformType, String adId, String placementId, String appId) {
        this.adId = adId;
        this.placementId = placementId;
    }


    /**
     * adId becomes the MoPub SdkConfiguration ad unit, adId2 goes to InMobiSdk.init, and appId
     * with appKey build the Mintegral configuration map; MoPub reports completion to a listener
     * that takes no action.
     */
    public static void initializeSdks(Context context, String adId, String adId2, String appId, String appKey) {
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
        MoPub.initializeSdk(context, new SdkConfiguration.Builder(adId).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        });

        // InMobi receives its consent settings as a JSON object, and here the only key marks GDPR
        // consent as available.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.init(context, adId2, consentObject);

        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
        sdk.init(map, context);


    }

    public String getAdId() {
        return adId;
    }

    public String getPlacementId() {
        return placementId;
    }


    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
