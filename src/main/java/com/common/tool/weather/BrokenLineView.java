/*
 * Draws a day-by-day chart of highs and lows. One shared vertical scale runs from the lowest low
 * to the highest high, each day has a column of equal width, and each point is joined to the
 * previous day's point. Every point carries a degree label: above it for a high, below it for a
 * low. setData swaps in the list and asks for a redraw.
 */
package com.common.tool.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast as two broken lines, the highs above and the lows below, one point per
 * day in equal columns, each point labelled with its temperature.
 */
public class BrokenLineView extends View {
    private final Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TemperatureWrap> data = new ArrayList<>();

    public BrokenLineView(Context context) {
        this(context, null);
    }

    public BrokenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        highPaint.setColor(0xFFFFB74D);
        highPaint.setStrokeWidth(2 * density);
        lowPaint.setColor(0xFF81D4FA);
        lowPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<TemperatureWrap> temperatures) {
        // A null list becomes empty, so onDraw draws nothing. A non-null list is kept as given, so
        // later changes to it appear at the next draw.
        data = temperatures == null ? new ArrayList<TemperatureWrap>() : temperatures;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        if (n == 0) {
            return;
        }
        // The maximum is taken over the highs and the minimum over the lows, so both lines fit one
        // scale.
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (TemperatureWrap t : data) {
            max = Math.max(max, t.high);
            min = Math.min(min, t.low);
        }
        // Two text heights are left free at the top and the bottom for the labels above the highs
        // and below the lows.
        float margin = textPaint.getTextSize() * 2;
        float top = margin, bottom = getHeight() - margin;
        // A floor of 1 avoids dividing by zero when every value is equal; all points then sit on
        // the bottom line. Example: highs 20 and 25, lows 10 and 12 give min 10 and range 15, so
        // 25 maps to top and 10 to bottom.
        float range = Math.max(1, max - min);
        float column = getWidth() / (float) n;
        float previousX = 0, previousHigh = 0, previousLow = 0;
        for (int i = 0; i < n; i++) {
            TemperatureWrap t = data.get(i);
            // Each point sits at the centre of its column. With a width of 500 and 5 days, the
            // column is 100 and x is 50, 150, 250 and so on.
            float x = column * i + column / 2;
            float high = bottom - (t.high - min) / range * (bottom - top);
            float low = bottom - (t.low - min) / range * (bottom - top);
            // The first day has no previous point, so only its dots and labels are drawn.
            if (i > 0) {
                canvas.drawLine(previousX, previousHigh, x, high, highPaint);
                canvas.drawLine(previousX, previousLow, x, low, lowPaint);
            }
            canvas.drawCircle(x, high, highPaint.getStrokeWidth() * 2, highPaint);
            canvas.drawCircle(x, low, lowPaint.getStrokeWidth() * 2, lowPaint);
            canvas.drawText(t.high + "\u00B0", x, high - textPaint.getTextSize() / 2, textPaint);
            // The low label's baseline is 1.3 text sizes below the point, so the text clears the
            // dot. The high label sits half a text size above its point.
            canvas.drawText(t.low + "\u00B0", x, low + textPaint.getTextSize() * 1.3f, textPaint);
            previousX = x;
            previousHigh = high;
            previousLow = low;
        }
    }

    /** One day's high and low, in the unit shown. */
    public static class TemperatureWrap {
        public int high;
        public int low;
    }
}
