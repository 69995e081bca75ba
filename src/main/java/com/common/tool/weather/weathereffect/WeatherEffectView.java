package com.common.tool.weather.weathereffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A full-screen weather effect: particles that move a little on every frame while the effect
 * runs. Subclasses say how a particle starts, moves and is drawn.
 */
public abstract class WeatherEffectView extends View {
    protected final Random random = new Random();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float[][] particles;
    private boolean running = true;

    public WeatherEffectView(Context context) {
        this(context, null);
    }

    public WeatherEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many particles; each is {x, y, speed, size}. */
    protected abstract int count();

    /** Places particle p anywhere (again false) or where particles enter the view (again true). */
    protected abstract void spawn(float[] p, boolean again);

    /** Moves particle p by one frame; returns false when it has left the view. */
    protected abstract boolean move(float[] p);

    protected abstract void draw(Canvas canvas, float[] p);

    public void pauseWeatherEffect() {
        running = false;
    }

    public void resumeWeatherEffect() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        particles = new float[count()][4];
        for (float[] p : particles) {
            spawn(p, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles == null) {
            return;
        }
        for (float[] p : particles) {
            if (running && !move(p)) {
                spawn(p, true);
            }
            draw(canvas, p);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
