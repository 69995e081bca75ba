/*
 * A RelativeLayout that shows a Facebook native ad inside a frame from its own layout; layout,
 * color, media height, frequency and placement index come from XML attributes. Each time the view
 * itself becomes visible it clears the frame. If its own flag, EdgeWallpaperUtils.ratingShown and
 * the show_wallpaper_slide_advert pref allow, it counts that showing on a static counter shared by
 * all instances, and every frequency-th showing asks AdLoader for an ad. NativeAdLoadListener
 * stores the result in loadedAd and calls renderAd to inflate and bind the ad layout. Both ad
 * objects are destroyed when the view leaves its window.
 */
package com.common.tool.facebook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fenvilin.edgelighting.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Facebook原生广告控件
 */

public class MyFacebookNativeAdvert extends RelativeLayout {
    /**
     * 显示次数
     */
    private static int showCount = 1;
    /**
     * The ad delivered by AdLoader and bound by renderAd; only NativeAdLoadListener sets it, and
     * detaching destroys and clears it.
     */
    private NativeAd loadedAd;
    /**
     * 广告容器
     */
    private FrameLayout adContainer;
    /**
     * 广告频率
     */
    private int frequency = 1;
    /**
     * 布局文件
     */
    private int layoutRes = R.layout.dk;
    /**
     * 背景色
     */
    private int backgroundColor = Color.WHITE;
    /**
     * 广告Id
     */
    private int placementId = 1;
    /**
     * Media 高度
     */
    private float mediaHeight;
    /**
     * 是否能够显示
     */
    private boolean canShow = true;
    /**
     * Created on each load request with the same placement label as the AdLoader call;
     * onDetachedFromWindow destroys it.
     */
    private NativeAd nativeAd;

    /**
     * This constructor passes no attributes, so parseAttributes falls back to its defaults.
     */
    public MyFacebookNativeAdvert(Context context) {
        super(context);
        parseAttributes(context, null);
    }

    public MyFacebookNativeAdvert(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public MyFacebookNativeAdvert(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * 参数解析
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.smart.edge_screen_song.R.styleable.d);

        try {
            layoutRes = a.getResourceId(3, layoutRes);

            backgroundColor = a.getColor(1, backgroundColor);

            // With no attribute the media height is 160 dp, converted to pixels by dpToPx.
            mediaHeight = a.getDimension(0, EdgeWallpaperUtils.dpToPx
                    (context, 160.0F));

            frequency = a.getInt(2, frequency);

            placementId = a.getInt(4, placementId);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }

        // The wrapper layout is attached to this view, so findViewById on this view finds the ad
        // frame.
        LayoutInflater.from(getContext()).inflate(R.layout.my_facebook_native_advert_layout, this);

        adContainer = findViewById(R.id.l5);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Both fields are nulled after destroy, so a later renderAd finds loadedAd null and
            // returns at once.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (loadedAd != null) {
                loadedAd.destroy();
                loadedAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only this view's own change counts, not an ancestor's, and the work repeats on every
        // change to VISIBLE.
        if (changedView == this && visibility == View.VISIBLE) {
            try {
                EdgeWallpaperUtils.showWallpaperSlideAdvert = EasyController.getInstance().prefs.getBoolean("show_wallpaper_slide_advert", EdgeWallpaperUtils.showWallpaperSlideAdvert);
                // The frame is emptied before the checks, so a showing that loads nothing leaves
                // it blank rather than keeping the previous ad.
                adContainer.removeAllViews();

                //全局开关，是否显示广告
                if (canShow && !EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.showWallpaperSlideAdvert) {

                    //计数控制
                    if (showCount++ % frequency == 0) {
                        // showCount is compared before it is incremented. With frequency 3 the
                        // showings see 1, 2, 3, 4, 5, 6, so the third and sixth load. Because the
                        // counter is static, showings of every instance share one sequence.
                        try {
                            // Every frequency-th show loads an ad. A frequency of 0 throws
                            // ArithmeticException, which the outer catch absorbs.
                            nativeAd = new NativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), placementId));
                            // The listener holds this view only weakly, so a pending load does not
                            // keep a detached view alive.
                            AdLoader.loadNativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), placementId), new NativeAdLoadListener(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 渲染广告到界面上
     */
    public final void renderAd() {
        try {


            // Nothing to bind before the first load arrives or after detach.
            if (loadedAd == null) {
                return;
            }

            FrameLayout adContainer = this.adContainer;
            Context context = this.getContext();
            NativeAd ad = this.loadedAd;

            try {
                adContainer.setVisibility(View.VISIBLE);
                // Clears any earlier binding of this ad before it is registered with the freshly
                // inflated view.
                ad.unregisterView();

                // Inflated without attaching and then added by hand; the cast needs the root of
                // layoutRes to be a LinearLayout, otherwise the catch below hides the frame.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutRes, adContainer, false);
                adContainer.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ak);
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
                // Index 0 places the AdChoices view first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.yl);
                TextView nativeAdTitle = adView.findViewById(R.id.yq);
                MediaView nativeAdMedia = adView.findViewById(R.id.yn);
                TextView nativeAdSocialContext = adView.findViewById(R.id.yo);
                TextView nativeAdBody = adView.findViewById(R.id.yg);
                TextView sponsoredLabel = adView.findViewById(R.id.yp);
                Button nativeAdCallToAction = adView.findViewById(R.id.yh);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
                // The media view's parent must be a LinearLayout for this cast; the float height
                // is truncated to whole pixels.
                layoutParams.height = (int) mediaHeight;

                // Set the Text.
                nativeAdTitle.setText(ad.getAdvertiserName());
                nativeAdBody.setText(ad.getAdBodyText());
                nativeAdSocialContext.setText(ad.getAdSocialContext());

                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(ad.getAdCallToAction());
                sponsoredLabel.setText(ad.getSponsoredTranslation());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdIcon);

                // These six views take clicks; the whole ad view is passed as the container.
                ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

            } catch (Exception e) {
                // Any failure while binding hides the whole frame rather than leaving a partly
                // filled ad on screen.
                adContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置为可显示
     */
    public final void setCanShow(boolean canShow) {
        // Read only at the next change to visible; an ad already on screen stays.
        this.canShow = canShow;
    }

    public static final class NativeAdLoadListener implements com.example.king.adlibrary.facebook.AdLoader.AdLoadListener {
        private WeakReference<MyFacebookNativeAdvert> advertRef;

        public NativeAdLoadListener(MyFacebookNativeAdvert advert) {
            this.advertRef = new WeakReference<>(advert);
        }

        @Override
        public final void onAdLoad(NativeAd ad) {
            try {
                // The ref is set in the constructor, so this guard only matters if it was never
                // set.
                if (this.advertRef == null) {
                    return;
                }

                MyFacebookNativeAdvert advert = this.advertRef.get();
                // The view may have been garbage-collected while the load ran; then, or with no
                // ad, the result is dropped.
                if (advert == null || ad == null) {
                    return;
                }

                advert.loadedAd = ad;
                advert.renderAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed load does nothing, so the frame stays as onVisibilityChanged left it: empty.
         */
        @Override
        public final void onAdLoadFailed(String des) {
        }
    }
}
