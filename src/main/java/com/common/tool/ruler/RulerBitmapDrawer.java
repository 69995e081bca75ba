/*
 * Draws two vertical ruler bitmaps, one in millimetres and one in eighths of an inch, with tick
 * spacing derived from the screen's height and pixel density. The constructor computes spacing and
 * tick counts once. createCmBitmap and createInchBitmap then read those fields, plus the current
 * EdgeWallpaperUtils navigation-bar and screen heights, each time they run. Direction 1 puts ticks
 * on the right edge, counting down from the top; any other value puts them on the left edge,
 * counting up from the bottom.
 */
package com.common.tool.ruler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

public final class RulerBitmapDrawer {
    private Context context;
    private int bitmapWidth;
    private float mmSpacing;
    private float cmSpacing;
    private float totalHeight;
    private int direction;
    private float textOffset;
    private float labelOffset;
    private int textSize;
    private float scaleLength;
    private float inchLength;
    private int colorPrimary;
    private int colorSecondary;
    private int colorAccent;

    /**
     * Returns pixels per centimetre. computeDpiRatio divides real pixel height by ydpi to get the
     * height in inches. Multiplying by 2.54 and 100 gives hundredths of a centimetre, truncated to
     * int, and heightPixels over that, times 100, gives the result. Example: 2400 px, ydpi 400 and
     * heightPixels 2400 give 6 inches, pixel 1524 and about 157.48.
     */
    private static float computeScale(final Context ct){
        int pixel = (int) (computeDpiRatio(ct)*2.54*100);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)ct.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels / (float)pixel * 100;
    }

    private static float computeDpiRatio(Context ct){
        DisplayMetrics metrics = ct.getResources().getDisplayMetrics();
        return EdgeWallpaperUtils.realScreenHeightPx / metrics.ydpi;
    }

    public RulerBitmapDrawer(Context ctx, int mode) {
        this.context = ctx;
        // 刻度绘制方向
        this.direction = mode;


        // 设置位图宽度。
        this.bitmapWidth = context.getResources().getDimensionPixelSize(R.dimen.jo);

        // 计算毫米刻度与1/8英寸刻度的间距
        this.mmSpacing  = computeScale(context) / 10f;
        // cmSpacing holds pixels per eighth inch: dividing by 0.3937 inches per centimetre gives
        // pixels per inch, and dividing by 8 gives the eighth. With 157.48 that is about 400, then
        // 50, while mmSpacing is about 15.75.
        this.cmSpacing  = computeScale(context) / 0.3937f / 8f;


        // 根据屏幕物理长度得到毫米刻度数和1/8英寸刻度数
        this.scaleLength = computeDpiRatio(context) * 2.54f * 10f;
        // scaleLength is the screen height in millimetres and inchLength the same height in
        // eighths of an inch; 6 inches give 152.4 and 48.
        this.inchLength = scaleLength / 25.4f * 8f;

        // About 2400 px in the example; both bitmaps take their height from this millimetre
        // length.
        totalHeight = scaleLength * mmSpacing;

        textSize = context.getResources().getDimensionPixelSize(R.dimen.jg);

        // Label shifts along the path: textOffset for one-digit labels, the larger labelOffset for
        // two-digit ones. With textSize 35 they are 10 and about 23.3.
        this.textOffset = textSize / 3.5f;
        this.labelOffset = textSize / 1.5f;
        colorPrimary = context.getResources().getColor(R.color.fz);
        colorSecondary = context.getResources().getColor(R.color.fy);
        colorAccent = context.getResources().getColor(R.color.g0);
    }

    /**
     * 创建代表公制尺的位图并返回。
     *
     * @return 返回得到的bitmap对象，以供其他函数调用
     */
    public final Bitmap createCmBitmap() {
        int scaleNumCount = 0;

        Bitmap b = Bitmap.createBitmap(bitmapWidth, (int)(totalHeight + labelOffset), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        // 以下画刻度数字所需的参数
        Paint textPaint = new Paint();
        textPaint.setColor(colorPrimary);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint highTextPaint = new Paint(textPaint);
        highTextPaint.setColor(colorAccent);

        // Equals 0.9 minus navBarHeightPx / screenHeightPx and limits how much of the scale is drawn;
        // counts 0 and 5 give 0.9. With screenHeightPx 0 and a non-negative navBarHeightPx, the result is
        // NaN or negative infinity and no ticks are drawn.
        float scale = 1.0f - (EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.screenHeightPx * 0.1f) / EdgeWallpaperUtils.screenHeightPx;
        // 以下画刻度数字所需的参数
        Path p = new Path();
        // Labels follow this path and so run vertically: down the left edge for direction 1,
        // otherwise up the right edge starting textOffset below the zero tick. In both cases the
        // distance along the path grows with the tick value.
        if(direction == 1) {
            p.moveTo(0, 0);
            p.lineTo(0, totalHeight + labelOffset);
        }else {
            p.moveTo(bitmapWidth, totalHeight * scale + textOffset);
            p.lineTo(bitmapWidth, 0);
        }

        // 以下画刻度线所需的参数
        Paint thinScaleLinePaint = new Paint();
        thinScaleLinePaint.setColor(colorPrimary);
        thinScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.jc));
        int thinLength = context.getResources().getDimensionPixelSize(R.dimen.jk);

        Paint mediumScaleLinePaint = new Paint();
        mediumScaleLinePaint.setColor(colorPrimary);
        mediumScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.jf));
        int mediumLength = context.getResources().getDimensionPixelSize(R.dimen.jn);

        Paint longScaleLinePaint = new Paint();
        longScaleLinePaint.setColor(colorPrimary);
        longScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.j_));
        int longLength = context.getResources().getDimensionPixelSize(R.dimen.jh);

        Paint specialScaleLinePaint = new Paint();
        specialScaleLinePaint.setColor(colorSecondary);
        specialScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.j_));

        // One tick per millimetre up to the scaled length: 152.4 × 0.85 = 129.54 gives ticks 0 to
        // 129. Every 50th tick past 0 uses the secondary colour, other multiples of 10 are long,
        // multiples of 5 are medium and the rest thin. Tick 0 falls in the multiple-of-10 case.
        for (float i = 0; i <= scaleLength * scale; i++, scaleNumCount++) {
            Paint paint;
            int length;
            if(scaleNumCount % 50 == 0 && scaleNumCount > 0) {
                paint = specialScaleLinePaint;
                length = longLength;
            } else if(scaleNumCount % 10 == 0) {
                paint = longScaleLinePaint;
                length = longLength;
            } else if(scaleNumCount % 5 == 0) {
                paint = mediumScaleLinePaint;
                length = mediumLength;
            } else {
                paint = thinScaleLinePaint;
                length = thinLength;
            }
            // 画刻度线
            float tmp;
            // Direction 1 grows each tick leftwards from the right edge at y = i * mmSpacing; the
            // other direction grows it rightwards from x 0, measured up from totalHeight * scale.
            if(direction == 1) {
                tmp = bitmapWidth - length;
                canvas.drawLine(tmp, i * mmSpacing, bitmapWidth, i * mmSpacing, paint);
            } else {
                tmp = 0;
                canvas.drawLine(tmp, totalHeight * scale - i * mmSpacing, length, totalHeight * scale - i * mmSpacing, paint);
            }
        }
        // 画刻度上的数字，但不画0
        for (float i = 10; i < scaleLength * scale; i += 10) {
            Paint paint;
            if(((int)i) % 50 == 0 && i > 0) {
                paint = highTextPaint;
            }else {
                paint = textPaint;
            }
            float adjust;
            if(direction == 1) {
                // From 100 mm the label has two digits and is pulled back by labelOffset. The
                // non-1 direction subtracts textOffset from that, and uses 0 for one digit,
                // because its path already starts textOffset lower.
                adjust = i >= 100 ? labelOffset : textOffset ;
            }else {
                adjust = i >= 100 ? labelOffset - textOffset : 0;
            }
            canvas.drawTextOnPath(String.format("%d", (int) (i / 10)), p, i * mmSpacing - adjust, 0, paint);
        }

        // 最后单独画0
        if(direction != 1) {
            canvas.drawTextOnPath("0", p, 0, 0, textPaint);
        }
        return b;
    }

    /**
     * 创建代表英制尺的位图并返回。
     *
     * @return 返回得到的bitmap对象，以供其他函数调用
     */
    public final Bitmap createInchBitmap() {
        float scale = 1.0f - (EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.screenHeightPx * 0.1f) / EdgeWallpaperUtils.screenHeightPx;
        int scaleNumCount = 0;

        Bitmap b = Bitmap.createBitmap(bitmapWidth, (int)(totalHeight + labelOffset), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        // 以下画刻度数字所需的参数
        Paint textPaint = new Paint();
        textPaint.setColor(colorPrimary);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // 以下画刻度数字所需的参数
        Path p = new Path();
        if(direction == 1) {
            p.moveTo(0, 0);
            p.lineTo(0, totalHeight + labelOffset);
        }else {
            p.moveTo(bitmapWidth, totalHeight * scale + textOffset);
            p.lineTo(bitmapWidth, 0);
        }

        // 以下画刻度线所需的参数
        Paint extraFineScaleLinePaint = new Paint();
        extraFineScaleLinePaint.setColor(colorPrimary);
        extraFineScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.jb));
        int extraFineLength = context.getResources().getDimensionPixelSize(R.dimen.jj);

        Paint fineScaleLinePaint = new Paint();
        fineScaleLinePaint.setColor(colorPrimary);
        fineScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.jd));
        int fineLength = context.getResources().getDimensionPixelSize(R.dimen.jl);

        Paint mediumScaleLinePaint = new Paint();
        mediumScaleLinePaint.setColor(colorPrimary);
        mediumScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.je));
        int mediumLength = context.getResources().getDimensionPixelSize(R.dimen.jm);

        Paint longScaleLinePaint = new Paint();
        longScaleLinePaint.setColor(colorPrimary);
        longScaleLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.ja));
        int longLength = context.getResources().getDimensionPixelSize(R.dimen.ji);

        // One tick per eighth inch: multiples of 8 (whole inches) are long, multiples of 4 medium,
        // multiples of 2 fine and the rest extra fine. With inchLength 48 and scale 0.85 the limit
        // is 40.8, giving ticks 0 to 40.
        for (float i = 0; i <= inchLength * scale; i++, scaleNumCount++) {
            Paint paint;
            int length;
            if(scaleNumCount % 8 == 0) {
                paint = longScaleLinePaint;
                length = longLength;
            }
            else if(scaleNumCount % 4 == 0) {
                paint = mediumScaleLinePaint;
                length = mediumLength;
            }
            else if(scaleNumCount % 2 == 0) {
                paint = fineScaleLinePaint;
                length = fineLength;
            }
            else {
                paint = extraFineScaleLinePaint;
                length = extraFineLength;
            }
            // 画刻度线
            float tmp;
            if(direction == 1) {
                tmp = bitmapWidth - length;
                canvas.drawLine(tmp, i * cmSpacing, bitmapWidth, i * cmSpacing, paint);
            }else {
                tmp = 0;
                canvas.drawLine(tmp, totalHeight * scale - i * cmSpacing, length, totalHeight * scale - i * cmSpacing, paint);
            }

        }
        // 画刻度上的数字，但不画0
        for (float i = 8; i < inchLength * scale; i += 8) {
            float adjust;
            if(direction == 1) {
                adjust = textOffset;
            }else {
                adjust = 0;
            }
            canvas.drawTextOnPath(String.format("%d", (int) (i / 8)), p, i * cmSpacing - adjust, 0, textPaint);
        }
        // 最后单独画0
        if(direction == 0) {
            canvas.drawTextOnPath("0", p, 0, 0, textPaint);
        }
        return b;
    }
}
