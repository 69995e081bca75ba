/*
 * Draws three dots in a row that shrink and fade in a loop, with the middle dot leading the two
 * outer ones by half a cycle.
 */
package com.common.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class BounceDotsDrawable extends BaseAnimatedDrawable {

    private float[] scales = {1, 1, 1};
    int[] alphas = {255, 255, 255};

    @Override
    public final void drawFrame(Canvas canvas, Paint paint) {
        // Dot radius is the width minus two 16 px gaps, split into three diameters: width 92 gives
        // radius 10, left 10 and centers at 10, 46 and 82, so the outer dots touch the edges.
        float i = ((float) getBoundsWidth() - 32) / 6;
        float width = getBoundsWidth() / 2;
        float f = 2 * i;
        float left = width - (f + 16);
        float cy = getBoundsHeight() / 2;//圆点中心的Y坐标

        for (int j = 0; j < 3; j++) {
            canvas.save();
            float cx = left + f * j + 16 * (float) j;
            canvas.translate(cx, cy);
            canvas.scale(scales[j], scales[j]);
            paint.setAlpha(alphas[j]);
            canvas.drawCircle(0, 0, i, paint);
            canvas.restore();
        }
    }

    @Override
    public final ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays of 350, 0 and 350 ms against a 700 ms cycle put the middle dot half a cycle
        // ahead.
        int[] startPoints = new int[]{350, 0, 350};

        for (int i = 0; i < 3; i++) {
            // Scale dips to 0.75 and back, and alpha to 51 and back; the listeners are only stored
            // here and are attached by start.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.75f, 1);
            valueAnimator.setDuration(700);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.setStartDelay(startPoints[i]);
            int finalI = i;
            BounceDotsDrawable bounceDotsDrawable =this;
            setUpdateListener(valueAnimator, animation -> {
                scales[finalI] = (float) animation.getAnimatedValue();
                bounceDotsDrawable.invalidateSelf();
            });
            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(255, 51, 255);
            valueAnimator2.setDuration(700);
            valueAnimator2.setRepeatCount(-1);
            valueAnimator2.setStartDelay(startPoints[i]);
            setUpdateListener(valueAnimator2, new DotAlphaListener(this, i));
            animators.add(valueAnimator);
            animators.add(valueAnimator2);
        }
        return animators;
    }
}
