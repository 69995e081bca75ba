/*
 * Builds a RelativeLayout that, once inflated from XML, fills a three-column grid with category
 * names and, when two static flags allow it, shows a native ad in a frame container.
 * onFinishInflate drives the setup: it reads the advert preference, starts the ad load, flips a
 * stored alternating index and then calls setupCategoryList. setupCategoryList takes a category
 * JSON string from preferences or JniUtils and picks a base URL, either from a CDN flag or from an
 * encrypted country-to-server list. It then hands the URL to the item delegate. The ad arrives
 * later through AdLoadListener, which stores it in nativeAd and calls bindNativeAd, and
 * onDetachedFromWindow releases both ad fields.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemAdapter;
import com.fenvilin.tools.recyclerview.ItemDelegate;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntertainmentEdgeVideo extends RelativeLayout{
    /**
     * Read from "CX_ADAPTER_YU" at inflate time, so it is 0 or 1 whenever that key was last
     * written by this class.
     */
    protected int cycleIndex = 0;
    protected int cardHeight;

    private ItemAdapter<String> adapter;
    private FrameLayout adContainer;
    private NativeAd preloadedAd;
    /**
     * Written only by AdLoadListener.onAdLoad and read by bindNativeAd; it is null until a load
     * succeeds and again after detach.
     */
    NativeAd nativeAd;
    private RecyclerView recyclerView;



    public EntertainmentEdgeVideo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EntertainmentEdgeVideo(Context paramContext) {
        super(paramContext);
    }
    public EntertainmentEdgeVideo(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructors do no setup, so both child views are only found here, after XML
        // inflation; a view built in code without inflation leaves them null.
        adContainer = (FrameLayout)findViewById(R.id.l5);
        recyclerView = (RecyclerView) findViewById(R.id.a21);
        // The stored preference overwrites the static flag, and the flag's current value is the
        // default when the key is absent; every instance shares the result.
        EdgeWallpaperUtils.longPressEnabled = EasyController.getInstance().prefs.getBoolean("show_edge_activity_advert", EdgeWallpaperUtils.longPressEnabled);
        // The ad is requested only when ratingShown is false and longPressEnabled is true.
        if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.longPressEnabled){
                loadNativeAd();
        }
        cycleIndex = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        // (cycleIndex + 1) % 2 toggles the stored value: a stored 0 gives 1 and a stored 1 gives
        // 0, so successive inflations alternate once the shared editor is committed.
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (cycleIndex + 1) % 2);
        setupCategoryList();
    }

    /**
     * Releases the ad created in loadNativeAd and the loaded ad that was shown. The fields are
     * cleared, so a second detach does nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            if (preloadedAd != null) {
                preloadedAd.destroy();
                preloadedAd = null;
            }
            if (nativeAd != null) {
                // unregisterView comes before destroy so the views registered in bindNativeAd are
                // detached from the ad first.
                nativeAd.unregisterView();
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super runs after the cleanup even when a destroy call throws, because the catch only
        // prints the exception.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * The whole body shares one try block, so any failure leaves adapter null and the grid without
     * an adapter, with only a printed stack trace. Such failures include an application that is
     * not an EasyController, malformed JSON or an empty category list.
     */
    private void setupCategoryList() {
        try {
            SharedPreferences prefs = ((EasyController)getContext().getApplicationContext()).prefs;
            SharedPreferences.Editor prefsEditor = ((EasyController)getContext().getApplicationContext()).prefsEditor;

            String categoryString = prefs.getString("VideoCategorys", "");

            // A missing or empty stored value falls back to JniUtils.getCategory().
            if (TextUtils.isEmpty(categoryString)) {
                categoryString = JniUtils.getCategory();
            }

            Gson gson = new Gson();

            final Categorys baseCategory = gson.fromJson(categoryString,Categorys.class);

            String baseUrl = "";

            boolean useCdn = prefs.getBoolean("useCdn", false);

            // With useCdn set, the country lookup is skipped entirely.
            if (useCdn) {
                baseUrl = JniUtils.getDefaultServerPro();
            } else {
                // When "SLMap" is absent, the default list from JniUtils.getCountryServer() is
                // parsed instead.
                CountryServers countryServers = gson.fromJson(prefs.getString("SLMap", JniUtils.getCountryServer()), CountryServers.class);

                String country = prefs.getString("COUNTRY", "");

                // Both the name and the server in each entry are decrypted with
                // AesEncodeUtil.testDecrypt before use. The name is compared to COUNTRY ignoring
                // case, so a stored "us" matches a decrypted "US". The first match with a
                // non-empty server wins. A match whose server is empty is passed over and the
                // search goes on.
                if (!TextUtils.isEmpty(country) && countryServers != null) {
                    List<CountryServer> subItems = countryServers.getItems();
                    if (subItems != null) {
                        for (final CountryServer contentServer : subItems) {
                            if (!TextUtils.isEmpty(contentServer.getName())) {
                                String name = AesEncodeUtil.testDecrypt(contentServer.getName());
                                if (name.equalsIgnoreCase(country)) {
                                    if (!TextUtils.isEmpty(contentServer.getServer())) {
                                        baseUrl = AesEncodeUtil.testDecrypt(contentServer.getServer());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // 如果上面没取到，这儿给个默认值
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = JniUtils.getDefaultServer();
                }
            }

            // Copied into a final local so it can be passed to the delegate.
            final String finalBaseUrl = baseUrl;

            // Only the first top-level category's items string is used; an empty top-level list
            // throws here and is caught below.
            String itemString = baseCategory.getItems().get(0).getItems();

            // Splitting on a single space keeps empty entries: "a b  c" gives "a", "b", "" and
            // "c", and each becomes its own grid cell.
            String[] items = itemString.split(" ");

            List<String> categoryList = new ArrayList<>();

            for (String str : items) {
                categoryList.add(str);
            }

            adapter = new ItemAdapter<>();
            // The delegate receives this view and the base URL resolved above.
            adapter.setDelegate(new EntertainmentEdgeVideo$1(this, finalBaseUrl));

            adapter.setItems(categoryList);

            android.arch.lifecycle.a_2.a_3.useGridLayout(getContext(), recyclerView, 3, 1, false);
            recyclerView.setNestedScrollingEnabled(false);

            // applyDimension converts 1 dip to pixels; at density 3.0 it gives 3.0f, which is cast
            // to 3 px below.
            float padding4dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("top_decoration", (int) padding4dp);
            hashMap.put("bottom_decoration", (int) padding4dp);
            hashMap.put("left_decoration", (int) padding4dp);
            hashMap.put("right_decoration", (int) padding4dp);
            // Every item gets the same offset on all four sides, so neighbours end up twice that
            // apart. The padding adds the value once more at the grid edges: with 3 px, cells are
            // 6 px apart and 6 px from the edge.
            SpacingDecoration spacingDecoration1 = new SpacingDecoration(hashMap);

            recyclerView.addItemDecoration(spacingDecoration1);

            recyclerView.setPadding((int) padding4dp, (int) padding4dp, (int) padding4dp, (int) padding4dp);

            // The adapter is attached last, after the layout manager, decoration and padding are
            // in place.
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both strings are non-null and equal; two nulls give false.
     */
    public static boolean equalsSafe(String paramString, String paramStringRight) {
        if(paramString == null || paramStringRight == null) {
            return false;
        }

        if(paramString.equals(paramStringRight)) {
            return true;
        }

        return false;
    }

    /**
     * Applies fixed offsets read from a map of four keys. The map is kept by reference rather than
     * copied, so later changes to it affect later layouts.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private HashMap<String,Integer> decoration;

        public SpacingDecoration(HashMap<String,Integer> spaces){
            decoration = spaces;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each null check guards the unboxing on the next line. A missing key leaves that side
            // of outRect as RecyclerView passed it in.
            if(decoration.get("top_decoration") != null){
                outRect.top = decoration.get("top_decoration");
            }
            if (decoration.get("left_decoration") != null){
                outRect.left = decoration.get("left_decoration");
            }
            if(decoration.get("right_decoration") != null){
                outRect.right = decoration.get("right_decoration");
            }
            if(decoration.get("bottom_decoration") != null){
                outRect.bottom = decoration.get("bottom_decoration");
            }
        }
    }

    /**
     * The NativeAd kept in preloadedAd exists so it can be destroyed on detach. The ad that is
     * shown arrives through the AdLoader callback. Both use the same label from
     * EdgeWallpaperUtils.getCategoryLabel(getContext(), 1).
     */
    private void loadNativeAd() {
        try {
            preloadedAd = new NativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1));
            // The listener holds this view only through a WeakReference, so a pending load does
            // not keep a detached view reachable.
            AdLoader.loadNativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1), new AdLoadListener(EntertainmentEdgeVideo.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from AdLoadListener.onAdLoad after nativeAd is set. Each call inflates and adds
     * another ad layout to adContainer without removing earlier children.
     */
    public final void bindNativeAd() {
        try {
            if (nativeAd == null) {
                return;
            }

            NativeAd ad = nativeAd;

            FrameLayout adContainer = this.adContainer;

            Context mContext = getContext();

            try {
                // The container is shown before inflation; any failure in this inner block hides
                // it again in the catch.
                adContainer.setVisibility(View.VISIBLE);

                // Clears any earlier registration of the ad before the new views are registered at
                // the end.
                ad.unregisterView();

                // Add the AdChoices icon
                LinearLayout adView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dk, adContainer, false);

                adContainer.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ak);

                // Inserted at index 0 so the AdChoices view comes first in its container.
                AdChoicesView adChoicesView = new AdChoicesView(mContext, ad, true);

                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.yl);

                TextView nativeAdTitle = adView.findViewById(R.id.yq);

                MediaView nativeAdMedia = adView.findViewById(R.id.yn);

                TextView nativeAdSocialContext = adView.findViewById(R.id.yo);

                TextView nativeAdBody = adView.findViewById(R.id.yg);

                TextView sponsoredLabel = adView.findViewById(R.id.yp);

                Button nativeAdCallToAction = adView.findViewById(R.id.yh);

                // Set the Text.
                nativeAdTitle.setText(ad.getAdvertiserName());

                nativeAdBody.setText(ad.getAdBodyText());

                nativeAdSocialContext.setText(ad.getAdSocialContext());

                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // no call to action.
                nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdCallToAction.setText(ad.getAdCallToAction());

                sponsoredLabel.setText(ad.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();

                clickableViews.add(nativeAdTitle);

                clickableViews.add(nativeAdBody);

                clickableViews.add(nativeAdSocialContext);

                clickableViews.add(nativeAdCallToAction);

                clickableViews.add(nativeAdMedia);

                clickableViews.add(nativeAdIcon);

		        /*
		        Register the clickable views to listen for clicks.
                 */
                ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            } catch (Exception ex) {
                adContainer.setVisibility(View.GONE);
                ex.printStackTrace();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class AdLoadListener implements AdLoader.AdLoadListener {
        private WeakReference<EntertainmentEdgeVideo> videoRef;

        public AdLoadListener(EntertainmentEdgeVideo video) {
            videoRef = new WeakReference<>(video);
        }

        @Override
        public final void onAdLoad(NativeAd nativeAd) {
            try {
                if (videoRef == null) {
                    return;
                }
                EntertainmentEdgeVideo videoFragment = videoRef.get();

                // The ad is dropped if the view has already been collected or the loader passed
                // null.
                if (videoFragment != null && nativeAd != null) {
                    // The field must be set before bindNativeAd, which returns early while
                    // nativeAd is null.
                    videoFragment.nativeAd = nativeAd;
                    videoFragment.bindNativeAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String str) {

        }
    }
}
