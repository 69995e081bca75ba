/*
 * Final chain step: when the size figure's entrance animation ends, it shows the native ad if one
 * has loaded and calls eventTracker.show(). Four parent hops reach the activity.
 */
package com.common.tool.clean;

import android.view.animation.Animation;

final class ResultShownListener implements Animation.AnimationListener {
    private SizeStepListener    owner;

    ResultShownListener(SizeStepListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation a) {
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        owner.parent.parent.parent.parent.activity.showNativeAd();
        owner.parent.parent.parent.parent.activity.eventTracker.show();
    }

    @Override
    public final void onAnimationRepeat(final Animation a) {
    }
}
