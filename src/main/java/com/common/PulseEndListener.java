/*
 * Animator listener that PulseRunnable attaches to the last ring set. When that set ends or is
 * cancelled, it clears the owning ViewAnimator's pulsing flag so that startPulse can run again.
 * Start and repeat events are ignored.
 */
package com.common;

import android.animation.Animator;

final class PulseEndListener implements Animator.AnimatorListener {
    private PulseRunnable pulseTask;

    PulseEndListener(PulseRunnable pulseTask) {
        this.pulseTask = pulseTask;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        pulseTask.viewAnimator.pulsing = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        pulseTask.viewAnimator.pulsing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
