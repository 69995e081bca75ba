/*
 * Approximates the cubic Bezier easing curve from (0,0) to (1,1), with control points (0.8,0) and
 * (0.18,1), as an Interpolator. The constructor samples the curve once into parallel x and y
 * tables. getInterpolation only reads them: it finds the two samples around the input x and blends
 * their y values.
 */
package com.common.tool.ControlCode.control;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

@TargetApi(9)
public final class PathInterpolatorCompat implements Interpolator {
    private float[] xValues;
    private float[] yValues;

    public PathInterpolatorCompat() {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(0.8f, 0.0f, 0.18f, 1.0f, 1.0f, 1.0f);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // Samples are 0.002 apart along the arc. The curve is at least as long as its chord,
        // sqrt(2), so there are at least 707 + 1 = 708 samples.
        int sampleCount = ((int) (length / 0.002f)) + 1;
        this.xValues = new float[sampleCount];
        this.yValues = new float[sampleCount];
        float[] point = new float[2];
        // Sample the curve into lookup tables of x and y values.
        for (int i = 0; i < sampleCount; i++) {
            // Dividing by sampleCount - 1 puts the first sample at distance 0 and the last at the
            // full length, so the tables start at (0,0) and end at (1,1).
            pathMeasure.getPosTan((((float) i) * length) / ((float) (sampleCount - 1)), point, null);
            this.xValues[i] = point[0];
            this.yValues[i] = point[1];
        }
    }

    @Override
    public final float getInterpolation(float f) {
        if (f <= 0.0f) {
            return 0.0f;
        }
        if (f >= 1.0f) {
            return 1.0f;
        }
        // Binary search for the sampled segment containing f, then interpolate linearly.
        int high = this.xValues.length - 1;
        int low = 0;
        // The search assumes xValues ascends and keeps xValues[low] <= f < xValues[high]; it stops
        // when the two indices are adjacent.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (f < this.xValues[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        float span = this.xValues[high] - this.xValues[low];
        // Two samples can share an x value, so this guards the division below.
        if (span == 0.0f) {
            return this.yValues[low];
        }
        // For example, samples at x 0.50 and 0.51 with f = 0.505 give a fraction of 0.5, so the
        // result lies halfway between their y values.
        float fraction = (f - this.xValues[low]) / span;
        float startY = this.yValues[low];
        return startY + (fraction * (this.yValues[high] - startY));
    }
}
