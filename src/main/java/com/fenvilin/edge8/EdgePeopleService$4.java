/*
 * Frame listener for the snap animation started by snapEdgeToSide. Each frame writes the animated
 * float into the handle's y for a top or bottom snap, or into x for a side snap, then clamps and
 * saves it and pushes the layout to the window manager.
 */
package com.fenvilin.edge8;

import com.nineoldandroids.animation.ValueAnimator;

final class EdgePeopleService$4 implements ValueAnimator.AnimatorUpdateListener {
    private EdgePeopleService service;
    private boolean snapBottom;
    private boolean snapTop;

    EdgePeopleService$4(EdgePeopleService edgeService, boolean snapBottom, boolean snapTop) {
        this.service = edgeService;
        this.snapBottom = snapBottom;
        this.snapTop = snapTop;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        try {
            if (this.snapBottom || this.snapTop) {
                // ValueAnimator.ofFloat yields Float values; the int cast truncates toward zero.
                this.service.edgeParams.y = (int) ((Float) animator.getAnimatedValue()).floatValue();
                this.service.clampAndSavePosition(this.service.edgeParams);
            } else {
                this.service.edgeParams.x = (int) ((Float) animator.getAnimatedValue()).floatValue();
                this.service.clampAndSavePosition(this.service.edgeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in its own try so the window still updates with whatever the params hold if the
        // cast or clamp fails.
        try {
            this.service.windowManager.updateViewLayout(this.service.edgeRootView, this.service.edgeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
