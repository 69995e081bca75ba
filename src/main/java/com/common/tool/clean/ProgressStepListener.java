/*
 * Chain step on the clean-icon animation from CleanStepListener. Its start plays the sound. Its
 * end shows the result layout, counts a random percent up over 1000 ms and spins the boost icon;
 * the end of the spin goes to PercentStepListener.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.common.EdgeWallpaperUtils;

final class ProgressStepListener implements Animation.AnimationListener {
    final CleanStepListener parent;

    ProgressStepListener(CleanStepListener parent) {
        this.parent = parent;
    }

    public final void onAnimationStart(final Animation a) {
        // The sound plays only when the soundEffectOn flag is set.
        if (EdgeWallpaperUtils.soundEffectOn) {
            // Key 1 is the key SoundLoaderTask registers; a loop count of 0 plays the sound once.
            parent.activity.playSound(1, 0);
        }
    }

    public final void onAnimationEnd(final Animation a) {
        parent.activity.resultLayout.setVisibility(View.VISIBLE);
        parent.activity.resultIcon.setVisibility(View.VISIBLE);
        parent.activity.resultText.setVisibility(View.VISIBLE);
        parent.activity.scanButton.clearAnimation();
        // The animation is cleared first because a ViewGroup still draws a hidden child that has
        // an animation attached.
        parent.activity.scanButton.setVisibility(View.GONE);
        parent.activity.resultLayout.startAnimation(parent.activity.slideInAnim);
        // Math.random() lies in [0, 1), so 20 times it truncates to 0..19 and the percent ranges
        // from 20 to 39. For example, 0.52 gives 10 + 20 = 30.
        final int percent = (int) (20 * Math.random()) + 20;
        try {
            final ValueAnimator memUsageAnimation = ValueAnimator.ofFloat(0, 1);
            memUsageAnimation.setDuration(1000);
            memUsageAnimation.setInterpolator(new LinearInterpolator());
            memUsageAnimation.addUpdateListener(new PercentUpdateListener(this, percent));
            memUsageAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parent.activity.boostIcon.setVisibility(View.VISIBLE);
            parent.activity.boostIcon.startAnimation(parent.activity.spinAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spin's end passes the same percent on, so the count-up, the size figure and
        // PercentStepListener all use one value.
        parent.activity.spinAnim.setAnimationListener(new PercentStepListener(this, percent));
    }

    public final void onAnimationRepeat(final Animation a) {
    }
}
