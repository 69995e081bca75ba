/*
 * Dots enter just below the bottom edge, climb 1 to 3 pixels per frame with a radius of 2 to 6,
 * and are placed again by WeatherEffectView once wholly above the top.
 */
package com.common.tool.weather.weathereffect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Clear air: small bright dots rising slowly (clear weather, and the clean screen's sparkle). */
public class Clean extends WeatherEffectView {

    public Clean(Context context) {
        this(context, null);
    }

    public Clean(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x88FFFFFF);
    }

    @Override
    protected int count() {
        return 30;
    }

    @Override
    protected void spawn(float[] p, boolean fromBottom) {
        p[0] = random.nextFloat() * getWidth();
        // A renewed dot starts 0 to 20 px below the bottom; the first ones are scattered over the
        // whole height.
        p[1] = fromBottom ? getHeight() + random.nextFloat() * 20 : random.nextFloat() * getHeight();
        p[2] = 1 + random.nextFloat() * 2;
        p[3] = 2 + random.nextFloat() * 4;
    }

    @Override
    protected boolean move(float[] p) {
        p[1] -= p[2];
        // Keeps the dot until its whole circle of radius p[3] has passed the top edge.
        return p[1] > -p[3];
    }

    @Override
    protected void draw(Canvas canvas, float[] p) {
        canvas.drawCircle(p[0], p[1], p[3], paint);
    }
}
