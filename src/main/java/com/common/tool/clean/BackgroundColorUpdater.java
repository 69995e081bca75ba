/*
 * Per-frame animator callback that sets the clean screen's background to a blend from
 * edgeColors[0] to edgeColors[2], using the animator's 0-to-1 value as the ratio; restartRunnable
 * runs it before BackgroundColorRevertUpdater.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;

import com.common.EdgeWallpaperUtils;

final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private CleanActivity activity;

    BackgroundColorUpdater(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator a) {
        final Float fraction = (Float) a.getAnimatedValue();
        int startColor = EdgeWallpaperUtils.edgeColors[0];
        int endColor = EdgeWallpaperUtils.edgeColors[2];
        activity.backgroundView.setBackgroundColor(CleanActivity.blendColor(fraction, startColor, endColor));
    }
}
