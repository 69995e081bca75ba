/*
 * Mirror of the fade variant: the page on the left keeps its normal look and scrolls away, while
 * the page coming from the right is held in place, fading in and growing from 0.75 scale to full
 * size. Pages beyond one width get alpha 0, and pages within 0.1 of ±1 are hidden.
 */
package com.common.tool.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;


public final class DepthPageTransformer implements ViewPager.PageTransformer {
    
    @Override
    public final void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        
        if (position < -1f) { 
            // Both branches use View's own setters (minSdk is above 11).
            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(0);
            } else {
                page.setAlpha(0);
            }
        } else if (position <= 0f) {
            page.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                // The left-hand page is reset to identity, so it moves only with the pager's
                // scroll.
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            }
            // 0.10000000000000001 is the same double as 0.1; below -0.9 the page is GONE, and near
            // 0 it is shown again.
            if (Math.abs(position + 1f) < 0.10000000000000001) {
                page.setVisibility(View.GONE);
            }
            if (Math.abs(position) < 0.10000000000000001) {
                page.setVisibility(View.VISIBLE);
            }
        } else if (position <= 1f) {
            page.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(1 - position);

                page.setTranslationX(pageWidth * -position);

                float MIN_SCALE = 0.75f;
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {

                // At position 0.4: alpha 0.6, a translation of -0.4 × width holds the page in
                // place, and scale is 0.75 + 0.25 × 0.6 = 0.9.
                page.setAlpha(1 - position);

                page.setTranslationX(pageWidth * -position);

                float MIN_SCALE = 0.75f;
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
            // Above 0.9 the page is GONE, so a page that has barely entered is not drawn.
            if (Math.abs(position - 1f) < 0.10000000000000001) {
                page.setVisibility(View.GONE);
            }
            if (Math.abs(position) < 0.10000000000000001) {
                page.setVisibility(View.VISIBLE);
            }
        } else { 
            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(0);
            } else {
                page.setAlpha(0);
            }
        }
    }
}
