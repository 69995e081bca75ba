/*
 * Draws a crop rectangle over its area and lets the user resize or move it by touch. The rectangle
 * lives in the four Edge constants, which are static and shared with every other instance.
 * onSizeChanged resets them, onTouchEvent changes them through a Handle, and onDraw reads them to
 * paint a dimmed surround, an optional thirds grid, the border and the corner strokes. ACTION_DOWN
 * chooses the handle and records the touch offset that ACTION_MOVE relies on.
 */
package com.common.tool.wallpaper.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View
{
    private static final float handleStroke = 5f;
    private static final float borderStroke = 3f;

    /**
     * handleInset = 5/2 - 3/2 = 1 dp and handleReach = 5/2 + 1 = 3.5 dp; init converts both to
     * pixels for the corner stroke offsets.
     */
    private static final float handleInset = (handleStroke / 2f) - (borderStroke / 2f);
    private static final float handleReach = (handleStroke / 2f) + handleInset;

    private boolean sized = false;
    private boolean touchActive = false;

    private Paint borderPaint, gridPaint, overlayPaint, handlePaint;
    /**
     * All values are in pixels and set in init. touchRadius is the reach for grabbing a handle,
     * and minGap is the snap margin passed to each drag.
     */
    private float cornerOffsetX, cornerOffsetY, cornerLength, touchRadius, minGap;
    /**
     * The handle grabbed on ACTION_DOWN, or null when nothing is being dragged; null also hides
     * the grid in mode 1.
     */
    private Handle activeHandle;
    /**
     * Distance from the touch to the grabbed edge or centre. It is added to each move so the
     * handle does not jump to the finger.
     */
    private Pair<Float, Float> touchOffset;
    /**
     * 2 draws the grid always and 1 only during a drag; init sets 1.
     */
    private int gridMode;

    private int aspectX = 1;
    private int aspectY = 1;
    private float aspectRatio = (float) aspectX / aspectY;

    public CropOverlayView(Context context)
    {
        super(context);
        init(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // Four bands cover everything outside the crop: full-width strips above and below it, and
        // side strips between its top and bottom. The crop itself stays undimmed.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, top, this.overlayPaint);

        canvas.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, this.overlayPaint);

        canvas.drawRect(bounds.left, top, left, bottom, this.overlayPaint);

        canvas.drawRect(right, top, bounds.right, bottom, this.overlayPaint);

        // The grid is drawn only when the crop is at least 100 px in each direction.
        if (isCropLarge())
        {
            if (this.gridMode == 2)
            {
                drawGrid(canvas);
            }
            else if ((this.gridMode == 1) &&
                    (this.activeHandle != null))
            {
                drawGrid(canvas);
            }
        }

        canvas.drawRect(Edge.LEFT.getPosition(), Edge.TOP.getPosition(),
                Edge.RIGHT.getPosition(),
                Edge.BOTTOM.getPosition(),
                this.borderPaint);
        left = Edge.LEFT.getPosition();
        top = Edge.TOP.getPosition();
        right = Edge.RIGHT.getPosition();
        bottom = Edge.BOTTOM.getPosition();

        // Each corner gets one vertical and one horizontal stroke, cornerLength long, pointing
        // into the crop and offset just outside the border.
        canvas.drawLine(left - this.cornerOffsetX,
                top - this.cornerOffsetY,
                left - this.cornerOffsetX,
                top + this.cornerLength, this.handlePaint);
        canvas.drawLine(left,
                top - this.cornerOffsetX,
                left + this.cornerLength,
                top - this.cornerOffsetX, this.handlePaint);
        canvas.drawLine(right + this.cornerOffsetX,
                top - this.cornerOffsetY,
                right + this.cornerOffsetX,
                top + this.cornerLength, this.handlePaint);
        canvas.drawLine(right,
                top - this.cornerOffsetX,
                right - this.cornerLength,
                top - this.cornerOffsetX, this.handlePaint);
        canvas.drawLine(left - this.cornerOffsetX,
                bottom + this.cornerOffsetY,
                left - this.cornerOffsetX,
                bottom - this.cornerLength, this.handlePaint);
        canvas.drawLine(left,
                bottom + this.cornerOffsetX,
                left + this.cornerLength,
                bottom + this.cornerOffsetX, this.handlePaint);
        canvas.drawLine(right + this.cornerOffsetX,
                bottom + this.cornerOffsetY,
                right + this.cornerOffsetX,
                bottom - this.cornerLength, this.handlePaint);
        canvas.drawLine(right,
                bottom + this.cornerOffsetX,
                right - this.cornerLength,
                bottom + this.cornerOffsetX, this.handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        Pair firstEdge = null;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN: 
                float x = event.getX();
                float y = event.getY();

                float mLeft = Edge.LEFT.getPosition();
                float mTop = Edge.TOP.getPosition();
                float mRight = Edge.RIGHT.getPosition();
                float mBottom = Edge.BOTTOM.getPosition();

                // findHandle receives the current edges and touchRadius. A null result means the
                // touch missed every handle, yet the event is still consumed.
                this.activeHandle = EdgePair.findHandle(x, y, mLeft, mTop, mRight, mBottom, this.touchRadius);
                if (this.activeHandle != null)
                {
                    Handle handle = this.activeHandle;
                    if (handle != null)
                    {
                        float left;
                        float top;
                        // Each offset is the grabbed point minus the touch point, on the axes the
                        // handle moves. For LEFT at 100 touched at 110 the offset is (-10, 0), so
                        // a later move to 150 drags the edge to 140.
                        switch (handle)
                        {
                            case TOP_LEFT: 
                                left = mLeft - x;
                                top = mTop - y;
                                break;
                            case TOP_RIGHT: 
                                left = mRight - x;
                                top = mTop - y;
                                break;
                            case BOTTOM_LEFT: 
                                left = mLeft - x;
                                top = mBottom - y;
                                break;
                            case BOTTOM_RIGHT: 
                                left = mRight - x;
                                top = mBottom - y;
                                break;
                            case LEFT: 
                                left = mLeft - x;
                                top = 0.0F;
                                break;
                            case TOP: 
                                left = 0.0F;
                                top = mTop - y;
                                break;
                            case RIGHT: 
                                left = mRight - x;
                                top = 0.0F;
                                break;
                            case BOTTOM: 
                                left = 0.0F;
                                top = mBottom - y;
                                break;
                            case CENTER: 
                                left = (mRight + mLeft) / 2.0F - x;
                                top = (mTop + mBottom) / 2.0F - y;
                                break;
                            default: 
                                left = 0.0F;
                                top = 0.0F;
                        }
                        firstEdge = new Pair(left, top);
                    }
                    this.touchOffset = firstEdge;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE: 
                float newX = event.getX();
                float newY = event.getY();
                if (this.activeHandle != null)
                {
                    // touchOffset is always set whenever activeHandle is, because both are
                    // assigned in the same ACTION_DOWN.
                    float adjX = newX + this.touchOffset.first;
                    float adjY = newY + this.touchOffset.second;

                    // The view's own size serves as the bound, and minGap as the snap margin.
                    activeHandle.drag(adjX, adjY, new Rect(0, 0, getWidth(), getHeight()), this.minGap);
                    invalidate();
                }
                // Keeps the parent from taking over the gesture during a move; the claim is
                // released again on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_CANCEL: 
            case MotionEvent.ACTION_UP: 
                getParent().requestDisallowInterceptTouchEvent(false);
                if (this.activeHandle != null)
                {
                    this.activeHandle = null;
                    invalidate();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        if (!this.sized)
        {
            this.sized = true;
        }
        // Every size change resets the crop to the view inset by 10% on each side. A 1000 x 800
        // view gives left 100, top 80, right 900 and bottom 720.
        Rect bounds = new Rect(0, 0, w, h);
        float hOffset = bounds.width() * 0.1F;
        float vOffset = bounds.height() * 0.1F;

        Edge.LEFT.setPosition(bounds.left + hOffset);
        Edge.TOP.setPosition(bounds.top + vOffset);
        Edge.RIGHT.setPosition(bounds.right - hOffset);
        Edge.BOTTOM.setPosition(bounds.bottom - vOffset);
    }

    private void init(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // A 24 dp grab radius and a 6 dp snap margin, both converted to pixels with the device
        // density.
        this.touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F,
                context.getResources().getDisplayMetrics());

        this.minGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, metrics);


        float bStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F,
                context.getResources().getDisplayMetrics());

        Paint bPaint = new Paint();
        bPaint.setColor(Color.parseColor("#AAFFFFFF"));
        bPaint.setStrokeWidth(bStroke);
        bPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint = bPaint;

        Paint gPaint = new Paint();
        gPaint.setColor(Color.parseColor("#AAFFFFFF"));
        gPaint.setStrokeWidth(1.0F);
        this.gridPaint = gPaint;

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#B0000000"));
        this.overlayPaint = bgPaint;

        float hStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F,
                context.getResources().getDisplayMetrics());

        Paint hPaint = new Paint();
        hPaint.setColor(-1);
        hPaint.setStrokeWidth(hStroke);
        hPaint.setStyle(Paint.Style.STROKE);
        this.handlePaint = hPaint;

        // The corner stroke offsets use the derived dp constants, and cornerLength is 20 dp.
        this.cornerOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, handleInset, metrics);

        this.cornerOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, handleReach, metrics);

        this.cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, metrics);

        this.gridMode = 1;
    }

    /**
     * Compares pixel distances, so whether 100 counts as large depends on screen density. Either
     * side under 100 returns false.
     */
    public static boolean isCropLarge()
    {

        if (Math.abs(Edge.LEFT.getPosition() - Edge.RIGHT.getPosition()) < 100f)
        {
            return false;
        }
        if (Math.abs(Edge.TOP.getPosition() - Edge.BOTTOM.getPosition()) < 100f)
        {
            return false;
        }
        return true;
    }

    private void drawGrid(Canvas canvas)
    {
        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        // Draws two lines at the thirds of the width and two at the thirds of the height. A crop
        // 300 wide starting at 100 gets vertical lines at 200 and 300.
        float oneThirdCropWidth = Edge.getWidth() / 3.0F;

        float x1 = left + oneThirdCropWidth;
        canvas.drawLine(x1, top, x1, bottom, this.gridPaint);

        float x2 = right - oneThirdCropWidth;
        canvas.drawLine(x2, top, x2, bottom, this.gridPaint);

        float oneThirdCropHeight = Edge.getHeight() / 3.0F;

        float y1 = top + oneThirdCropHeight;
        canvas.drawLine(left, y1, right, y1, this.gridPaint);

        float y2 = bottom - oneThirdCropHeight;
        canvas.drawLine(left, y2, right, y2, this.gridPaint);

    }
}
