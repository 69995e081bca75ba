/*
 * Draws a vertical pill-shaped slider whose filled part grows from the bottom with progress, and
 * turns touch positions into values from 0 to MAX. On a touch, onTrackingStarted runs on down.
 * trackTo then runs on each down, move, up or cancel, and onTrackingStopped runs last. trackTo
 * clamps the value through updateProgress and reports it with isFromTouch true. setProgressValue
 * reports with false, and updateProgress only redraws.
 */
package com.common.tool.ControlCode.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider from 0 (bottom) to MAX (top). A drag reports its start, each value and its
 * end; setProgressValue reports a value that did not come from the user, updateProgress reports
 * nothing.
 */
public abstract class AbstractSeekBar extends View {
    public static final int MAX = 255;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Stored as a float, but only whole values reach it, because updateProgress takes an int and
     * clamps it to 0..MAX.
     */
    private float progress = 0;

    public AbstractSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public abstract void onTrackingStarted();

    public abstract void onTrackingStopped();

    public void onValueChanged(float progress, boolean isFromTouch) {
    }

    public final int getProgressValue() {
        return Math.round(progress);
    }

    public final void setProgressValue(int value) {
        updateProgress(value);
        onValueChanged(progress, false);
    }

    public final void updateProgress(int value) {
        // Clamps to 0..MAX, so 300 becomes 255 and -5 becomes 0.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scrolling containers from taking over the drag once it has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
                onTrackingStarted();
                trackTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the stop callback, so listeners get the
                // last value first.
                trackTo(event.getY());
                onTrackingStopped();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTo(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding fills the view, no value can be derived, so the touch is
        // ignored.
        if (height <= 0) {
            return;
        }
        // The top of the content maps to 1 and the bottom to 0. With paddingTop 0 and height 200,
        // y = 50 gives 1 − 0.25 = 0.75, and 0.75 × 255 = 191.25 rounds to 191. Touches outside the
        // content give a fraction below 0 or above 1, which updateProgress clamps.
        float fraction = 1f - (y - getPaddingTop()) / height;
        updateProgress(Math.round(fraction * MAX));
        onValueChanged(progress, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the width as corner radius makes both ends of the track fully round.
        float radius = getWidth() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill keeps the full rectangle's bottom and moves its top down by the unfilled share:
        // progress 191 on height 200 gives a top of about 200 × (1 − 0.749) ≈ 50.
        rect.top = getHeight() * (1f - progress / MAX);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
