/*
 * Runs when the scan button's entrance animation from onResume ends. It fades in the clean icon
 * and bubble, and decides whether the previous run was more than 900000 ms (15 minutes) ago. It
 * then counts the memory-use percent up over 1500 ms and builds the flip on circleLayout, which
 * later switches the figure to cleanable MB.
 */
package com.common.tool.clean;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.common.tool.FlipAnimation;

final class ResultAnimationListener implements Animation.AnimationListener {
    /**
     * Package-private so CountUpUpdateListener and ProgressUpdateListener reach the activity
     * through this listener.
     */
    final CleanActivity activity;

    ResultAnimationListener(CleanActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(final Animation a) {
    }

    public final void onAnimationEnd(final Animation a) {
        try {
            activity.cleanIconLeft.setVisibility(View.VISIBLE);
            activity.cleanIconLeft.startAnimation(activity.iconFadeIn);

            activity.bubbleIcon.setVisibility(View.VISIBLE);
            activity.bubbleIcon.startAnimation(activity.iconScaleIn);

            final boolean longSinceClean;
            // lastCleanTime is static, so the first run in the process (value 0) counts as a long
            // gap. Every run stores the current time for the next comparison.
            if (CleanActivity.lastCleanTime == 0) {
                CleanActivity.lastCleanTime = System.currentTimeMillis();
                longSinceClean = true;
            } else {
                longSinceClean = System.currentTimeMillis() - CleanActivity.lastCleanTime > 900000;
                CleanActivity.lastCleanTime = System.currentTimeMillis();
            }
            final int mem = CleanActivity.getMemoryUsagePercent(activity.getApplicationContext());
            // A recent run shows 75% of the real figure: 80% in use becomes (int)(80 * 0.75) = 60.
            final int memValue = longSinceClean ? mem : (int) (mem * 0.75);
            activity.memoryValueText.setVisibility(View.VISIBLE);
            activity.memoryUnitText.setVisibility(View.VISIBLE);
            activity.memoryUnitText.startAnimation(activity.slideInAnim);

            activity.circleLayout.setVisibility(View.VISIBLE);
            // The count-up lasts 1500 ms, inside the flip's 3000 ms start offset, so it has
            // finished before the flip begins.
            final ValueAnimator memMemUsageAnimation = ValueAnimator.ofFloat(0, 1);
            memMemUsageAnimation.setDuration(1500);
            memMemUsageAnimation.setInterpolator(new LinearInterpolator());
            memMemUsageAnimation.addUpdateListener(new CountUpUpdateListener(this, memMemUsageAnimation, memValue));
            memMemUsageAnimation.start();
            // Find the center of the circle layout
            final float centerX = activity.circleLayout.getWidth() / 2.0f;
            final float centerY = activity.circleLayout.getHeight() / 2.0f;
            // Create the flip animation around that center
            activity.rotateAnim = new FlipAnimation(centerX, centerY, true);
            if (activity.rotateAnim == null) {
                return;
            }

            activity.rotateAnim.setProgressListener(new ProgressUpdateListener(this, longSinceClean));
            activity.rotateAnim.setFillAfter(true);
            // The 3000 ms offset delays the flip after startAnimation, so the percent stays
            // readable before ProgressUpdateListener replaces it.
            activity.rotateAnim.setStartOffset(3000);
            activity.rotateAnim.setAnimationListener(new FinishAnimationListener(this));

            activity.circleLayout.startAnimation(activity.rotateAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onAnimationRepeat(final Animation a) {
    }

}
