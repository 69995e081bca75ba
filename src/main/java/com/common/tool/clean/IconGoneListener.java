/*
 * Handles the end of the result layout's slide-out started by SizeStepListener by making
 * resultLayout GONE. The four parent hops lead back to CleanStepListener's activity.
 */
package com.common.tool.clean;

import android.view.View;
import android.view.animation.Animation;

final class IconGoneListener implements Animation.AnimationListener {
    private SizeStepListener owner;

    IconGoneListener(SizeStepListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation a) {
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        owner.parent.parent.parent.parent.activity.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation a) {
    }
}
