/*
 * Chain step that follows the boost icon's spin: it restarts the icon with pulseAnim and passes
 * itself to IconStepListener, which fades the icon out when the pulse ends.
 */
package com.common.tool.clean;

import android.view.animation.Animation;

final class PercentStepListener implements Animation.AnimationListener {
    final ProgressStepListener parent;
    /**
     * The random percent from 20 to 39 chosen in ProgressStepListener. SizeStepListener reads it
     * from here to scale the cleanable MB.
     */
    final int          percent;

    PercentStepListener(ProgressStepListener parent, int percent) {
        this.parent = parent;
        this.percent = percent;
    }

    public final void onAnimationStart(final Animation a) {
    }

    public final void onAnimationEnd(final Animation a) {
        try {
            parent.parent.activity.boostIcon.clearAnimation();
            parent.parent.activity.boostIcon.startAnimation(parent.parent.activity.pulseAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.parent.activity.pulseAnim.setAnimationListener(new IconStepListener(this));
    }

    public final void onAnimationRepeat(final Animation a) {
    }
}
