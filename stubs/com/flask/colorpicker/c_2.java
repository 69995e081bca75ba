// Stand-in for the QuadFlask colour picker library (not served in this form): the colour wheel
// view (ColorPickerView). A touch picks the colour under the finger: hue by angle, saturation by
// distance from the centre, lightness from the slider value.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class c_2 extends View {
    /** WHEEL_TYPE */
    public enum a_2 { a, b }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor;
    private d listener;

    public c_2(Context context, int initialColor, int density, d listener) {
        super(context);
        this.selectedColor = initialColor;
        this.density = Math.max(2, density);
        this.listener = listener;
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(4);
        selectedPaint.setColor(Color.BLACK);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colour at (x, y) of a wheel of the given radius centred at (cx, cy); 0 outside. */
    public int colorAt(float x, float y, float cx, float cy, float radius) {
        double dx = x - cx, dy = y - cy;
        double r = Math.sqrt(dx * dx + dy * dy);
        if (r > radius) {
            return 0;
        }
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Value is fixed at 1, so every colour picked here is at full brightness, unlike the
        // library's view, which applies its lightness slider.
        return Color.HSVToColor(new float[]{hue, (float) (r / radius), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, Math.max(getSuggestedMinimumHeight(), Math.min(w, getSuggestedMinimumHeight())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        float cell = radius / density;
        for (int ring = 0; ring <= density; ring++) {
            float rr = ring * cell;
            int count = ring == 0 ? 1 : ring * 6;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float x = cx + (float) (rr * Math.cos(angle)), y = cy + (float) (rr * Math.sin(angle));
                paint.setColor(colorAt(x, y, cx, cy, radius + 1));
                canvas.drawCircle(x, y, cell * 0.45f, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy + radius + cell, cell * 0.6f, paint);
        canvas.drawCircle(cx, cy + radius + cell, cell * 0.6f, selectedPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
            int color = colorAt(event.getX(), event.getY(), cx, cy, radius);
            if (color != 0) {
                selectedColor = color;
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.a(color);
                }
            }
        }
        return true;
    }
}
