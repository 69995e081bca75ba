/*
 * Turns a quick horizontal swipe on the panel into a panel dismissal or a contact switch.
 * Touch-down stores the start x and time in the adapter and schedules its hidePanelTask for 800 ms
 * later. A release within 800 ms cancels that task and compares the horizontal travel with 10% of
 * screenWidthPx, with the direction mirrored when right2left is set. Releases in the top or bottom
 * bands always end in removal or a switch; elsewhere a small travel leaves the panel alone.
 */
package com.fenvilin.edge8.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class SwipeTouchListener implements View.OnTouchListener {
    private EdgePagerAdapter controller;

    SwipeTouchListener(EdgePagerAdapter edgePagerAdapter) {
        this.controller = edgePagerAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (controller.activity.parentLayout != null) {
            // Stops the parent from intercepting, so it cannot take the gesture over mid-swipe.
            controller.activity.parentLayout.requestDisallowInterceptTouchEvent(true);
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            controller.scrollOffset = x;
            controller.lastScrollTime = System.currentTimeMillis();
            // Removing before posting keeps a single pending hidePanelTask when touch-downs
            // repeat.
            controller.handler.removeCallbacks(controller.hidePanelTask);
            controller.handler.postDelayed(controller.hidePanelTask, 800);
        }
        // Quick release in the top or bottom 30% of a 16:9 height
        if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - controller.lastScrollTime < 800 && (y > ((float) EdgeWallpaperUtils.screenWidthPx) * 1.7777778f * 0.7f || y < ((float) EdgeWallpaperUtils.screenWidthPx) * 1.7777778f * 0.3f)) {
            controller.handler.removeCallbacks(controller.hidePanelTask);
            // With isRightToLeft the drag is x minus start, otherwise start minus x. The threshold
            // is 10% of screenWidthPx, so 108 at 1080.
            if (controller.right2left) {
                if (x - controller.scrollOffset > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f) {
                    controller.removePanelWithAnimation();
                } else if (x - controller.scrollOffset < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f) {
                    if (!controller.switchContact(-1)) {
                        controller.removePanelWithAnimation();
                    }
                } else {
                    controller.removePanelWithAnimation();
                }
            } else if (controller.scrollOffset - x > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f) {
                controller.removePanelWithAnimation();
            } else if (controller.scrollOffset - x < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f) {
                if (!controller.switchContact(-1)) {
                    controller.removePanelWithAnimation();
                }
            } else {
                controller.removePanelWithAnimation();
            }
        } else if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - controller.lastScrollTime < 800) {
            controller.handler.removeCallbacks(controller.hidePanelTask);
            if (controller.right2left) {
                if (x - controller.scrollOffset > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f) {
                    controller.removePanelWithAnimation();
                } else if (x - controller.scrollOffset < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f && !controller.switchContact(-1)) {
                    controller.removePanelWithAnimation();
                }
            } else if (controller.scrollOffset - x > ((float) EdgeWallpaperUtils.screenWidthPx) * 0.1f) {
                controller.removePanelWithAnimation();
            } else if (controller.scrollOffset - x < (-((float) EdgeWallpaperUtils.screenWidthPx)) * 0.1f && !controller.switchContact(-1)) {
                controller.removePanelWithAnimation();
            }
        }
        return true;
    }
}
