/*
 * Animates a view turning about a vertical axis by half a circle, forward from 0 to 180 degrees or
 * backward from 360 to 180, lasting 600 ms unless changed. The framework calls initialize, which
 * creates the Camera. Each frame, applyTransformation first passes the interpolated time to an
 * optional ProgressListener, then uses the Camera to build a matrix about the given pivot.
 */
package com.common.tool;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private final boolean forward;
    /**
     * Null until initialize runs, so applyTransformation relies on being called after it.
     */
    private Camera camera;
    private ProgressListener progressListener;

    public FlipAnimation(float pivotX, float pivotY, boolean forward) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.forward = forward;
        setDuration(600);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (progressListener != null) {
            progressListener.onProgress(interpolatedTime);
        }
        float startY;
        float endY;
        if (forward) {
            startY = 0.0f;
            endY = 180.0f;
        } else if (!forward) {
            startY = 360.0f;
            endY = 180.0f;
        } else {
            startY = 0.0f;
            endY = 0.0f;
        }
        float deltaY = startY + (endY - startY) * interpolatedTime;
        boolean hasReachedHalf = interpolatedTime > 0.5f;
        // past the midpoint the back face is shown, so turn it by half a circle
        if (hasReachedHalf) {
            // Forward at time 0.75: 0 + 180 * 0.75 = 135, minus 180 gives -45 degrees.
            deltaY -= 180.0f;
        }
        // Depth rises linearly from 0 at both ends to 155 at time 0.5; at 0.75 it is (0.5 - 0.25)
        // * 310 = 77.5.
        float z = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310.0f;
        Matrix matrix = transformation.getMatrix();
        camera.save();
        camera.translate(0.0f, 0.0f, z);
        camera.rotateY(deltaY);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the pivot before and back after makes the rotation turn about the
        // pivot point instead of the view's origin.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

}
