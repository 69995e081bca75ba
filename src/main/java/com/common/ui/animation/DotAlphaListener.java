/*
 * Update listener that copies one alpha animator's current value into the given dot's slot of its
 * drawable and requests a redraw.
 */
package com.common.ui.animation;

import android.animation.ValueAnimator;

final class DotAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private final BounceDotsDrawable owner;
    private final int index;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.alphas[index] = (int) animation.getAnimatedValue();
        owner.invalidateSelf();
    }

    DotAlphaListener(BounceDotsDrawable owner, int index) {
        this.owner = owner;
        this.index = index;
    }

}
