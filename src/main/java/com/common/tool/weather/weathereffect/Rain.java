/*
 * Streaks start up to 40 px above the top, fall 18 to 30 px per frame while drifting left by a
 * sixth of that, and are placed again by WeatherEffectView once their lower end reaches the
 * bottom.
 */
package com.common.tool.weather.weathereffect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Falling rain: slanted light-blue streaks. */
public class Rain extends WeatherEffectView {

    public Rain(Context context) {
        this(context, null);
    }

    public Rain(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99B3E5FC);
        paint.setStrokeWidth(3f);
    }

    @Override
    protected int count() {
        return 80;
    }

    @Override
    protected void spawn(float[] p, boolean fromTop) {
        p[0] = random.nextFloat() * getWidth();
        p[1] = fromTop ? -random.nextFloat() * 40 : random.nextFloat() * getHeight();
        p[2] = 18 + random.nextFloat() * 12;
        p[3] = 20 + random.nextFloat() * 20;
    }

    @Override
    protected boolean move(float[] p) {
        p[1] += p[2];
        // The drift of one sixth matches the slant that draw gives the streak; for example, speed
        // 24 moves it 24 px down and 4 px left.
        p[0] -= p[2] / 6;
        // Only the bottom edge is checked, so a streak that drifts past the left edge keeps moving
        // until it reaches the bottom.
        return p[1] < getHeight();
    }

    @Override
    protected void draw(Canvas canvas, float[] p) {
        // The tail runs p[3] up and p[3]/6 to the right of the head.
        canvas.drawLine(p[0], p[1], p[0] + p[3] / 6, p[1] - p[3], paint);
    }
}
