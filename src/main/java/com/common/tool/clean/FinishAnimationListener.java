/*
 * Runs when ResultAnimationListener's flip animation ends and detaches its ProgressUpdateListener,
 * so that animation stops rewriting the memory figure.
 */
package com.common.tool.clean;

import android.view.animation.Animation;

final class FinishAnimationListener implements Animation.AnimationListener {
    private ResultAnimationListener owner;

    FinishAnimationListener(ResultAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation a) {
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        owner.activity.rotateAnim.setProgressListener(null);
    }

    @Override
    public final void onAnimationRepeat(final Animation a) {
    }
}
