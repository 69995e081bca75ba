/*
 * Runnable that ViewAnimator.startPulse posts once per pulse, at the moment that pulse's grow
 * animation finishes. It scales the view from its current scale back to 1.0 over 251 ms using the
 * given ring set. It keeps those animators in the ViewAnimator's shared pulseX and pulseY fields.
 */
package com.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class PulseRunnable implements Runnable {
    final ViewAnimator viewAnimator;
    private View view;
    private AnimatorSet ringSet;
    private int index;
    private int count;

    PulseRunnable(ViewAnimator viewAnimator, View v, AnimatorSet set, int n1, int n2) {
        this.viewAnimator = viewAnimator;
        this.view = v;
        this.ringSet = set;
        this.index = n1;
        this.count = n2;
    }

    @Override
    public final void run() {
        this.viewAnimator.pulseX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0F);
        this.viewAnimator.pulseY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0F);
        viewAnimator.pulseX.setDuration(251);
        viewAnimator.pulseY.setDuration(251);
        this.ringSet.playTogether(new Animator[]{viewAnimator.pulseX, viewAnimator.pulseY});
        this.ringSet.start();
        // The last pulse clears the running flag when it finishes
        if (this.index == this.count - 1) {
            // Adding the listener after start() still catches the end event, which arrives about
            // 251 ms later.
            this.ringSet.addListener(new PulseEndListener(this));
        }

    }
}
