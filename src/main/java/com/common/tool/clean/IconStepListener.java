/*
 * Chain step that follows the boost icon's pulse: it starts fadeOutAnim on boostIcon and hands
 * that animation's end to SizeStepListener. Three parent hops (PercentStepListener,
 * ProgressStepListener, CleanStepListener) reach the activity.
 */
package com.common.tool.clean;

import android.view.animation.Animation;

final class IconStepListener implements Animation.AnimationListener {
    final PercentStepListener parent;

    IconStepListener(PercentStepListener parent) {
        this.parent = parent;
    }

    public final void onAnimationStart(final Animation a) {
    }

    public final void onAnimationEnd(final Animation a) {
        parent.parent.parent.activity.boostIcon.clearAnimation();
        parent.parent.parent.activity.boostIcon.startAnimation(parent.parent.parent.activity.fadeOutAnim);
        parent.parent.parent.activity.fadeOutAnim.setAnimationListener(new SizeStepListener
                (this));
    }

    public final void onAnimationRepeat(final Animation a) {
    }
}
