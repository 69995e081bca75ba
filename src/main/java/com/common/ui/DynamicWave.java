package com.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ringing wave of an incoming call: a band that ripples along one screen edge in the caller's
 * colour. waveSide 0 runs along the bottom edge, 1 along the right and 2 along the left; the wave
 * moves until the view is detached.
 */
public class DynamicWave extends View {
    public int waveSide;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private boolean running;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startWave() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean vertical = waveSide != 0;
        int length = vertical ? height : width;
        float thickness = vertical ? width : height;
        if (length <= 0 || thickness <= 0) {
            return;
        }
        path.reset();
        // The band's inner border is a sine of two waves per edge, between a third and the whole
        // of the band's thickness; phase moves it along the edge.
        for (int i = 0; i <= length; i += 4) {
            double angle = 2.0 * Math.PI * (2.0 * i / length) + phase;
            float depth = thickness * (0.66f + 0.33f * (float) Math.sin(angle));
            float x;
            float y;
            if (waveSide == 0) {
                x = i;
                y = height - depth;
            } else if (waveSide == 1) {
                x = width - depth;
                y = i;
            } else {
                x = depth;
                y = i;
            }
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (waveSide == 0) {
            path.lineTo(width, height);
            path.lineTo(0, height);
        } else if (waveSide == 1) {
            path.lineTo(width, height);
            path.lineTo(width, 0);
        } else {
            path.lineTo(0, height);
            path.lineTo(0, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
