/*
 * Touch handler for the contact panel that sorts a touch into a quick horizontal swipe, a quick
 * tap or a hold. DOWN saves the touch x and time in the host and arms the host's delayed
 * hidePanelTask. A quick UP cancels that task and either asks the host to switch contact by -1 or
 * removes the panel with animation. The right2left flag flips which direction of travel counts as
 * the switching swipe.
 */
package com.fenvilin.edge8.overlay;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePagerAdapter$20 implements View.OnTouchListener {
    private EdgePagerAdapter host;

    EdgePagerAdapter$20(EdgePagerAdapter host) {
        this.host = host;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Stops the parent layout from intercepting, so the rest of this gesture keeps coming to
        // this view.
        if (this.host.activity.parentLayout != null) {
            this.host.activity.parentLayout.requestDisallowInterceptTouchEvent(true);
        }
        float x = event.getX();
        float y = event.getY();
        Log.i("0116", "y " + y);
        int eventaction = event.getAction();
        if (eventaction == MotionEvent.ACTION_DOWN) {
            // scrollOffset holds the x of the DOWN; each UP measures its travel from it.
            this.host.scrollOffset = x;
            this.host.lastScrollTime = System.currentTimeMillis();
            this.host.handler.removeCallbacks(this.host.hidePanelTask);
            // Removing first leaves only one pending hidePanelTask, which fires 800 ms after the
            // latest DOWN unless a quick UP cancels it.
            this.host.handler.postDelayed(this.host.hidePanelTask, 800);
        }
        // A quick UP under 800 ms, in the outer vertical bands. For example, screenWidthPx 1080
        // gives 1920, so y must be above 1344 or below 576.
        if (eventaction == MotionEvent.ACTION_UP && System.currentTimeMillis() - this.host.lastScrollTime < 800
                && (y > (((float) EdgeWallpaperUtils.screenWidthPx) * 1.7777778f) * 0.7f || y < (((float) EdgeWallpaperUtils.screenWidthPx) * 1.7777778f) * 0.3f)) {
            this.host.handler.removeCallbacks(this.host.hidePanelTask);
            if (this.host.right2left) {
                // The threshold is 10% of screenWidthPx, e.g. 108 for 1080. Travel past it in the
                // panel's own direction, or within ±threshold, removes the panel. Only travel past
                // it the other way tries refreshPanel(-1).
                if (!(x - this.host.scrollOffset > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f)) {
                    if (!(x - this.host.scrollOffset < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f)) {
                        this.host.removePanelWithAnimation();
                        return true;
                    }
                    // If switchContact returns false, the code falls through to the final panel
                    // removal.
                    if (this.host.switchContact(-1)) {
                        return true;
                    }
                }
            } else if (!(this.host.scrollOffset - x > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f)) {
                if (!(this.host.scrollOffset - x < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f)) {
                    this.host.removePanelWithAnimation();
                    return true;
                }
                if (this.host.switchContact(-1)) {
                    return true;
                }
            }
        } else {
            // DOWN, MOVE and slow UPs exit here; a slow UP neither cancels hidePanelTask nor
            // removes the panel.
            if (eventaction != MotionEvent.ACTION_UP || System.currentTimeMillis() - this.host.lastScrollTime >= 800) {
                return true;
            }
            // A quick UP in the middle band takes the same decisions as in the outer bands. For
            // example, with right2left on a 1080-wide screen, DOWN at 500 and UP at 350 travel
            // -150, which is past -108, so switchContact(-1) is tried.
            this.host.handler.removeCallbacks(this.host.hidePanelTask);
            if (this.host.right2left) {
                if (!(x - this.host.scrollOffset > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f)) {
                    if (!(x - this.host.scrollOffset < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f)) {
                        this.host.removePanelWithAnimation();
                        return true;
                    }
                    if (this.host.switchContact(-1)) {
                        return true;
                    }
                }
            } else if (!(this.host.scrollOffset - x > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f)
                    && this.host.scrollOffset - x < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f
                    && this.host.switchContact(-1)) {
                return true;
            }
        }
        // Every path that falls out of the branches above, including a failed switchContact, ends
        // by animating the panel away.
        this.host.removePanelWithAnimation();
        return true;
    }
}
