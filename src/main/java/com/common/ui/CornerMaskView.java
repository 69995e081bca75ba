/*
 * Paints a solid color over the parts of the view that fall outside a rounded outline, so whatever
 * is drawn beneath shows only through rounded corners. draw first runs the normal View drawing. In
 * normal mode it then builds a path whose four corners are each curved or square according to the
 * corners array, clips to everything outside that path and fills it with color. Debug mode and the
 * catch blocks instead fill the whole canvas and erase one uniformly rounded rectangle, or clip
 * outside one. Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * 给指定View的四个角绘制圆角遮罩
 * 其中内部的View的背景需要是透明的
 *
 */

public final class CornerMaskView extends View {

    // 默认左上，右上，左下，右下  使用布尔判断是否显示
    private boolean[] corners = new boolean[]{true, true, true, true};
    private boolean debug = false;
    /**
     * Holds twice the value passed to setRadius, so the default 66 matches setRadius(33); in
     * normal mode it is clamped on each draw to half the canvas width and height.
     */
    private float radius = 33 * 2;
    /**
     * ARGB mask color; setColor replaces it.
     */
    private int color = 0xff00ff00;
    /**
     * Replaced with a new anti-aliased Paint on every draw, so a CLEAR transfer mode set in one
     * frame never carries into the next.
     */
    private Paint paint;

    private CornerMaskView(Context context, byte unused) {
        super(context, null, 0);
        init();
    }

    public CornerMaskView(Context context) {
        this(context, (byte) 0);
        init();
    }

    private void init() {
        // Makes sure the framework runs draw for this view.
        setWillNotDraw(false);
        // Renders the view into its own software bitmap, so the CLEAR mode used in debug mode
        // erases pixels only in that bitmap before it is composited.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void draw(Canvas canvas) {
        // Normal view drawing comes first so the mask lands on top of it.
        super.draw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (debug) {
            // Debug mode paints the whole canvas, then erases a rounded rectangle; it ignores the
            // corners array and does not clamp the radius.
            try {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                new StringBuilder("canvas width = ").append(width).append(", height = ").append(height);
                paint.setColor(color);
                canvas.drawRect(0, 0, (float) width, (float) height, paint);
                // CLEAR wipes pixels to transparent wherever the rounded rectangle is drawn,
                // leaving color only in the four corners.
                PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                paint.setXfermode(porterDuffXfermode);
                canvas.drawRoundRect(new RectF(0, 0, width, height), (float) this.radius, radius, paint);
            } catch (Throwable throwable) {
                // Falls back to clipping outside a rounded rectangle and filling, which needs no
                // transfer mode.
                try {
                    int saveCount = canvas.save();
                    Path path = new Path();
                    path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), (float) this.radius, radius, Path.Direction.CW);
                    canvas.clipPath(path, Region.Op.DIFFERENCE);
                    paint.setColor(color);
                    canvas.drawPaint(paint);
                    canvas.restoreToCount(saveCount);
                } catch (Throwable throwable2) {
                    return;
                }
            }
        } else {
            try {
                // The save count lets restoreToCount drop the DIFFERENCE clip after the fill, so
                // nothing drawn later on this canvas is clipped.
                int saveCount = canvas.save();
                float width = canvas.getWidth();
                float height = canvas.getHeight();
                float x = this.radius;
                float y = this.radius;
                // Index order is top-left, top-right, bottom-left, bottom-right; a null or shorter
                // array throws here and sends drawing to the catch block.
                boolean cornerLeftTop = corners[0];
                boolean cornerTopRight = corners[1];
                boolean cornerBottomLeft = corners[2];
                boolean cornerRightBottom = corners[3];

                Path roundPath = new Path();

                //圆角的宽度
                if (x < 0) {
                    x = 0;
                }
                // Clamping keeps the two corners on one edge from overlapping; for example, width
                // 100 with radius 66 gives x = 50 and widthMinus = 0, so the top edge is just two
                // curves.
                if (x > width / 2) {
                    x = width / 2;
                }
                float widthMinus = width - 2 * x;

                //圆角的高度
                if (y < 0) {
                    y = 0;
                }
                if (y > height / 2) {
                    y = height / 2;
                }
                float heightMinus = height - 2 * y;

                // 移到右侧边上圆角结束的位置
                roundPath.moveTo(width, y);
                // The outline starts on the right edge one corner height below the top and runs
                // counterclockwise, with every later step a relative move.
                if (cornerTopRight) {
                    // The control point sits on the canvas corner (width, 0) and the end point at
                    // (width - x, 0), giving a curve that bows toward the corner.
                    roundPath.rQuadTo(0, -y, -x, -y); //右上角圆角
                } else {
                    // A square corner goes straight through (width, 0), so no color is painted
                    // there.
                    roundPath.rLineTo(0, -y); //右侧
                    roundPath.rLineTo(-x, 0); //顶部
                }
                roundPath.rLineTo(-widthMinus, 0);      //顶部向左

                if (cornerLeftTop) {
                    roundPath.rQuadTo(-x, 0, -x, y); //左上角圆角
                } else {
                    roundPath.rLineTo(-x, 0); //顶部向左
                    roundPath.rLineTo(0, y); //左侧
                }
                roundPath.rLineTo(0, heightMinus);        //左侧向下

                if (cornerBottomLeft) {
                    roundPath.rQuadTo(0, y, x, y); //左下角圆角
                } else {
                    roundPath.rLineTo(0, y); //左侧向下
                    roundPath.rLineTo(x, 0); //底部
                }

                roundPath.rLineTo(widthMinus, 0);        //底部向右

                if (cornerRightBottom) {
                    roundPath.rQuadTo(x, 0, x, -y); //右下角圆角
                } else {
                    roundPath.rLineTo(x, 0); //底部向右
                    roundPath.rLineTo(0, -y); //右侧
                }

                roundPath.rLineTo(0, -heightMinus); //右侧向上
                roundPath.close();

                // DIFFERENCE keeps only what lies outside the outline, so drawPaint below fills
                // just the corner areas.
                canvas.clipPath(roundPath, Region.Op.DIFFERENCE);
                paint.setColor(color);
                canvas.drawPaint(paint);
                canvas.restoreToCount(saveCount);
            } catch (Throwable throwable) {
                // If building or clipping the path throws, these fallbacks use one radius for
                // every corner and ignore the corners array.
                try {
                    int width = canvas.getWidth();
                    int height = canvas.getHeight();
                    new StringBuilder("canvas width = ").append(width).append(", height = ").append(height);
                    paint.setColor(color);
                    canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), radius, radius, paint);
                } catch (Throwable throwable2) {
                    try {
                        int saveCount = canvas.save();
                        Path path = new Path();
                        path.addRoundRect(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), radius, radius, Path.Direction.CW);
                        canvas.clipPath(path, Region.Op.DIFFERENCE);
                        paint.setColor(color);
                        canvas.drawPaint(paint);
                        canvas.restoreToCount(saveCount);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    public final void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public final void setRadius(float radius) {
        // The stored radius is doubled: setRadius(20) stores 40, which is the distance each curve
        // covers along both edges.
        this.radius = radius * 2;
        invalidate();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Redraws on configuration changes, such as a rotation that changes the canvas size the
        // outline is built from.
        invalidate();
        super.onConfigurationChanged(newConfig);
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
        invalidate();
    }

    public final void setCorners(boolean[] corners) {
        // The array is kept as passed, in the order top-left, top-right, bottom-left,
        // bottom-right.
        this.corners = corners;
        invalidate();
    }

}
