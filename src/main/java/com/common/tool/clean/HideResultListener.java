/*
 * Fires when restartRunnable's shared slide-out animation ends. It clears and hides circleLayout
 * (INVISIBLE, so it keeps its size) and scanLayout (GONE), the same states onResume starts from.
 */
package com.common.tool.clean;

import android.view.View;
import android.view.animation.Animation;

final class HideResultListener implements Animation.AnimationListener {
    private CleanActivity activity;

    HideResultListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation a) {
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        activity.circleLayout.clearAnimation();
        activity.scanLayout.clearAnimation();
        activity.circleLayout.setVisibility(View.INVISIBLE);
        activity.scanLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation a) {
    }
}
