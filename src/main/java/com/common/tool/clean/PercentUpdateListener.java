/*
 * Shows the cleaning percent counting up in resultText as '<n> %'. For percent 30, fraction 0.5
 * prints '15 %' and the end prints '30 %'.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;

final class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ProgressStepListener owner;
    private int percent;

    PercentUpdateListener(ProgressStepListener owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator a) {
        final Float fraction = (Float) a.getAnimatedValue();
        owner.parent.activity.resultText.setText((int) (percent * fraction) + " %");
    }
}
