/*
 * Animates ViewPager pages so that the page leaving to the left fades and shrinks in place, while
 * the page on the right scrolls normally. Position is the page's offset in page widths, negative
 * to the left; pages beyond one width get alpha 0, and pages near ±1 are hidden.
 */
package com.common.tool.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;


public final class DepthFadePageTransformer implements ViewPager.PageTransformer {
    
    @Override
    public final void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        
        // Only alpha is set here; visibility stays as the last branch left it.
        if (position < -1f) { 
            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(0);
            } else {
                page.setAlpha(0);
            }
        } else if (position <= 0f) {
            page.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(position + 1);

                page.setTranslationX(pageWidth * -position);

                float MIN_SCALE = 0.75f;
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
 
                // At position -0.5: alpha 0.5, a translation of 0.5 × width cancels the pager's
                // slide, and scale is 0.75 + 0.25 × 0.5 = 0.875.
                page.setAlpha(position + 1);

                page.setTranslationX(pageWidth * -position);

                float MIN_SCALE = 0.75f;
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
            // Below -0.85 the page is GONE; the next check makes it VISIBLE near 0, and the two
            // ranges never overlap.
            if (Math.abs(position + 1f) < 0.15) {
                page.setVisibility(View.GONE);
            }
            if (Math.abs(position) < 0.15) {
                page.setVisibility(View.VISIBLE);
            }
        } else if (position <= 1f) {
            page.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT < 11) {
                page.setAlpha(1);

                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                // The right-hand page is reset to identity, so it moves only with the pager's own
                // scroll.
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            }
            // Above 0.85 the page is GONE.
            if (Math.abs(position - 1f) < 0.15) {
                page.setVisibility(View.GONE);
            }
            if (Math.abs(position) < 0.15) {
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
