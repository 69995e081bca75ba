package com.fenvilin.edge8.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

/**
 * Reads a quick horizontal drag on the panel as a close or a panel change.
 */
final class SwipeTouchListener implements View.OnTouchListener {
    private EdgePagerAdapter controller;

    SwipeTouchListener(EdgePagerAdapter edgePagerAdapter) {
        this.controller = edgePagerAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (controller.activity.containerView != null) {
            // Keeps the parent container from taking over this gesture.
            controller.activity.containerView.requestDisallowInterceptTouchEvent(true);
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The drag and the time limit below are both measured from this DOWN position and
            // time.
            controller.lastOffset = x;
            controller.lastTime = System.currentTimeMillis();
            controller.handler.removeCallbacks(controller.hidePanelTask);
            // Re-arms the hide task at 800 ms, the same limit used for a quick release.
            controller.handler.postDelayed(controller.hidePanelTask, 800);
        }
        // Quick release in the top or bottom 30% of a 16:9 height
        if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - controller.lastTime < 800 && (y > ((float) EdgeWallpaperUtils.downloadCount) * 1.7777778f * 0.7f || y < ((float) EdgeWallpaperUtils.downloadCount) * 1.7777778f * 0.3f)) {
            controller.handler.removeCallbacks(controller.hidePanelTask);
            // With isRightToLeft the drag is x minus start, otherwise start minus x. The threshold
            // is 10% of downloadCount, so 108 at 1080.
            if (controller.isRightToLeft) {
                // In the band, a large drag closes the panel. A large drag the other way tries
                // refreshPanel(-1) and closes if that fails. A short drag also closes.
                if (x - controller.lastOffset > ((float) EdgeWallpaperUtils.downloadCount) * 0.1f) {
                    controller.removePanelWithAnimation();
                } else if (x - controller.lastOffset < (-((float) EdgeWallpaperUtils.downloadCount)) * 0.1f) {
                    if (!controller.refreshPanel(-1)) {
                        controller.removePanelWithAnimation();
                    }
                } else {
                    controller.removePanelWithAnimation();
                }
            } else if (controller.lastOffset - x > ((float) EdgeWallpaperUtils.downloadCount) * 0.1f) {
                controller.removePanelWithAnimation();
            } else if (controller.lastOffset - x < (-((float) EdgeWallpaperUtils.downloadCount)) * 0.1f) {
                if (!controller.refreshPanel(-1)) {
                    controller.removePanelWithAnimation();
                }
            } else {
                controller.removePanelWithAnimation();
            }
        } else if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - controller.lastTime < 800) {
            controller.handler.removeCallbacks(controller.hidePanelTask);
            if (controller.isRightToLeft) {
                if (x - controller.lastOffset > ((float) EdgeWallpaperUtils.downloadCount) * 0.1f) {
                    controller.removePanelWithAnimation();
                } else if (x - controller.lastOffset < (-((float) EdgeWallpaperUtils.downloadCount)) * 0.1f && !controller.refreshPanel(-1)) {
                    controller.removePanelWithAnimation();
                }
            } else if (controller.lastOffset - x > ((float) EdgeWallpaperUtils.downloadCount) * 0.1f) {
                controller.removePanelWithAnimation();
            } else if (controller.lastOffset - x < (-((float) EdgeWallpaperUtils.downloadCount)) * 0.1f && !controller.refreshPanel(-1)) {
                controller.removePanelWithAnimation();
            }
        }
        return true;
    }
}
