/*
 * Runs three kinds of view animation from one shared instance: a fade-in/fade-out flash on one
 * view at a time, a short press shrink-and-restore, and a six-step pulse. The pulse's grow steps
 * are AnimatorSets and its shrink steps are PulseRunnables posted on a Handler. The pulsing flag
 * keeps startPulse from overlapping itself. stopAll ends or cancels everything and drops pending
 * Handler posts, while cancelFade hides only the current fade view. Animation work is gated on API
 * 11 or later.
 */
package com.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class ViewAnimator {
    /**
     * Set by startPulse; cleared when the last pulse ends or is cancelled, or by stopAll.
     */
    public boolean pulsing = false;

    /**
     * Both Handlers bind to the Looper of the constructing thread, so the instance must be built
     * on a thread that has one, normally the main thread.
     */
    private Handler fadeHandler = new Handler();
    private View fadeView = null;
    private Handler scaleHandler = new Handler();
    private AnimatorSet pressDownSet = null;
    private AnimatorSet pressUpSet = null;
    private ObjectAnimator pressDownX = null;
    private ObjectAnimator pressDownY = null;
    private ObjectAnimator pressUpX = null;
    private ObjectAnimator pressUpY = null;
    ObjectAnimator pulseX = null;
    ObjectAnimator pulseY = null;
    private ObjectAnimator growX = null;
    private ObjectAnimator growY = null;
    private AnimatorSet[] ringSets = null;
    private AnimatorSet[] growSets = null;
    private ObjectAnimator fadeInAnimator = null;
    private ObjectAnimator fadeOutAnimator = null;
    /**
     * Posted 1200 ms after each fade-in starts. It reads the field when it runs, so it fades out
     * the current fade animator's view.
     */
    private Runnable fadeOutTask;

    public ViewAnimator() {
        fadeOutTask = new Runnable() {

            @Override
            public final void run() {
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.start();
                }
            }
        };
    }

    public final synchronized void fadeInOut(View v) {
        if (Build.VERSION.SDK_INT >= 11) {
            if (fadeView == null) {
                fadeView = v;
            } else if (fadeView == v) {
                fadeHandler.removeCallbacks(fadeOutTask);
                if (fadeInAnimator != null) {
                    fadeInAnimator.cancel();
                }
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                }
                fadeView.setAlpha(0.0F);
            } else {
                // For a different view, the old view is first hidden at alpha 0 and then replaced
                // as the tracked view.
                fadeHandler.removeCallbacks(fadeOutTask);
                if (fadeInAnimator != null) {
                    fadeInAnimator.cancel();
                }
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                }
                fadeView.setAlpha(0.0F);
                fadeView = v;
            }
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0.0F);
            fadeInAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.0F, 1.0F);
            fadeOutAnimator = ObjectAnimator.ofFloat(v, "alpha", 1.0F, 0.0F);
            fadeInAnimator.setDuration(500);
            fadeOutAnimator.setDuration(1500);
            fadeHandler.removeCallbacks(fadeOutTask);
            // Timeline: fade-in runs from 0 to 500 ms, the view stays opaque until 1200 ms, then
            // it fades out over 1500 ms and is fully hidden at about 2700 ms.
            fadeHandler.postDelayed(fadeOutTask, 1200);
            fadeInAnimator.start();
        }
    }

    public final void pressFeedback(View v) {
        if (Build.VERSION.SDK_INT >= 11) {
            pressDownSet = new AnimatorSet();
            pressUpSet = new AnimatorSet();
            pressDownX = ObjectAnimator.ofFloat(v, "ScaleX", 0.95F);
            pressDownY = ObjectAnimator.ofFloat(v, "ScaleY", 0.95F);
            pressDownX.setDuration(167);
            pressDownY.setDuration(167);
            // The restore is posted 167 ms later, exactly when the 167 ms shrink to 0.95 finishes,
            // so a press lasts about 334 ms.
            scaleHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    pressUpX = ObjectAnimator.ofFloat(v, "ScaleX", 1.0F);
                    pressUpY = ObjectAnimator.ofFloat(v, "ScaleY", 1.0F);
                    pressUpX.setDuration(167);
                    pressUpY.setDuration(167);
                    pressUpSet.playTogether(new Animator[]{pressUpX, pressUpY});
                    pressUpSet.start();
                }
            }, 167);
            pressDownSet.playTogether(new Animator[]{pressDownX, pressDownY});
            pressDownSet.start();
        }
    }

    public final void startPulse(View v, int n) {
        if (pulsing) {
            return;
        }
        pulsing = true;
        // Six pulses spaced 502 ms apart, which is two 251 ms halves each.
        final int n2 = 6;
        ringSets = new AnimatorSet[n2];
        growSets = new AnimatorSet[n2];

        for (int i = 0; i < n2; ++i) {
            if (Build.VERSION.SDK_INT >= 11) {
                ringSets[i] = new AnimatorSet();
                growSets[i] = new AnimatorSet();
                growX = ObjectAnimator.ofFloat(v, "ScaleX", 1.4F);
                growY = ObjectAnimator.ofFloat(v, "ScaleY", 1.4F);
                growX.setDuration(251);
                growY.setDuration(251);
                // Pulse i grows from 400 + i*502 ms to 651 + i*502 ms. For example, i=2 grows
                // during 1404–1655 ms and its PulseRunnable then shrinks it until 1906 ms; the
                // last pulse, i=5, ends near 3412 ms.
                this.growSets[i].setStartDelay(400 + i * 502);
                // Scales the view back down once this pulse has grown
                PulseRunnable pulseTask = new PulseRunnable(this, v, ringSets[i], i, n2);
                scaleHandler.postDelayed(pulseTask, 651 + i * 502);
                // growX and growY are overwritten on each pass, but each set keeps the pair it was
                // given here.
                growSets[i].playTogether(new Animator[]{growX, growY});
                growSets[i].start();
            }
        }
    }

    public final void stopAll() {
        try {
            pulsing = false;
            if (pressDownSet != null && pressDownSet.isStarted()) {
                // end() jumps each started set to its final values instead of leaving the view
                // mid-scale.
                pressDownSet.end();
                pressDownSet = null;
            }
            if (pressUpSet != null && pressUpSet.isStarted()) {
                pressUpSet.end();
                pressUpSet = null;
            }
            if (ringSets != null) {
                AnimatorSet[] sets;
                int length = (sets = ringSets).length;

                AnimatorSet animatorSet;
                for (int i = 0; i < length; ++i) {
                    animatorSet = sets[i];
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.end();
                    }
                }
            }

            if (growSets != null) {
                AnimatorSet[] sets;
                int length = (sets = growSets).length;

                AnimatorSet animatorSet;
                for (int i = 0; i < length; ++i) {
                    animatorSet = sets[i];
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.end();
                    }
                }
            }

            // Removes pending press-restore and PulseRunnable posts so that no shrink step starts
            // after the stop.
            scaleHandler.removeCallbacksAndMessages(null);
            // Forgetting fadeView makes the next fadeInOut take the first-view branch without
            // touching the old view.
            fadeView = null;
            fadeHandler.removeCallbacksAndMessages(null);
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }

            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Hides the current fade view immediately but keeps it tracked, so a later fadeInOut on the
     * same view takes the same-view branch.
     */
    public final synchronized void cancelFade() {
        if (Build.VERSION.SDK_INT >= 11 && fadeView != null) {
            fadeHandler.removeCallbacks(fadeOutTask);
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }
            fadeView.setAlpha(0.0F);
        }
    }

}
