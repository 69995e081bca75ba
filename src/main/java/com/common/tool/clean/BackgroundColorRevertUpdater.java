/*
 * Per-frame animator callback that sets the clean screen's background to a blend from
 * edgeColors[2] to a fixed color, using the animator's 0-to-1 value as the ratio.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;

import com.common.EdgeWallpaperUtils;

final class BackgroundColorRevertUpdater implements ValueAnimator.AnimatorUpdateListener {
    private CleanActivity activity;

    BackgroundColorRevertUpdater(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator a) {
        final Float fraction = (Float) a.getAnimatedValue();
        int startColor = EdgeWallpaperUtils.edgeColors[2];
        // This is the same fixed color that onResume blends away from, so a replay returns the
        // background to where the resume animation began.
        int endColor = -14575885;
        activity.backgroundView.setBackgroundColor(CleanActivity.blendColor(fraction, startColor, endColor));
    }
}
