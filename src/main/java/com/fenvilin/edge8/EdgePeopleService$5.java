/*
 * End listener for the snap animation. It places the handle exactly on the chosen edge, whatever
 * value the last frame left, then saves that position and pushes it to the window. It then rereads
 * the handle-type flags and rebuilds the handle view without the entrance animation.
 */
package com.fenvilin.edge8;

import com.common.EdgeWallpaperUtils;

final class EdgePeopleService$5 extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    private EdgePeopleService service;
    private boolean snapBottom;
    private boolean snapTop;

    EdgePeopleService$5(EdgePeopleService edgeService, boolean snapBottom, boolean snapTop) {
        super();
        this.service = edgeService;
        this.snapBottom = snapBottom;
        this.snapTop = snapTop;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        try {
            if (this.snapBottom || this.snapTop) {
                // A top snap ends at y 0 and a bottom snap at screenHeightPx; clampAndSavePosition
                // keeps y within 0..screenHeightPx and saves location_x for these sides.
                this.service.edgeParams.y = this.snapTop ? 0 : EdgeWallpaperUtils.screenHeightPx;
                this.service.clampAndSavePosition(this.service.edgeParams);
                try {
                    this.service.windowManager.updateViewLayout(this.service.edgeRootView, this.service.edgeParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (EdgeWallpaperUtils.handleSide == 0) {
                this.service.edgeParams.x = EdgeWallpaperUtils.screenWidthPx;
                this.service.clampAndSavePosition(this.service.edgeParams);
                try {
                    this.service.windowManager.updateViewLayout(this.service.edgeRootView, this.service.edgeParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (EdgeWallpaperUtils.handleSide == 1) {
                this.service.edgeParams.x = 0;
                this.service.clampAndSavePosition(this.service.edgeParams);
                try {
                    this.service.windowManager.updateViewLayout(this.service.edgeRootView, this.service.edgeParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The rebuild is needed because snapEdgeToSide changed handleSide, and updateEdgeView
            // picks the anchor drawable, size and margins from it.
            EdgeWallpaperUtils.handleTypeCircle = this.service.preferences.getBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
            EdgeWallpaperUtils.handleTypePinkLove = this.service.preferences.getBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
            EdgeWallpaperUtils.handleTypeGesture = this.service.preferences.getBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
            // The last argument false skips the slide or fade-in of the rebuilt image;
            // updateEdgeView still queues the fade-out.
            this.service.updateEdgeView(EdgeWallpaperUtils.handleTypeCircle, EdgeWallpaperUtils.handleTypePinkLove, EdgeWallpaperUtils.handleTypeGesture, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
