/*
 * Counts memoryValueText from 0 up to memValue as the animator moves from 0 to 1. With memValue
 * 60, fraction 0.5 shows 30 and the end shows 60.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;

final class CountUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ResultAnimationListener owner;
    private ValueAnimator memMemUsageAnimation;
    private int memValue;

    CountUpUpdateListener(ResultAnimationListener owner, ValueAnimator anim, int val) {
        this.owner = owner;
        memMemUsageAnimation = anim;
        memValue = val;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator a) {
        final Float fraction = (Float) memMemUsageAnimation.getAnimatedValue();
        owner.activity.memoryValueText.setText("" + (int) (memValue * fraction));
    }
}
