/*
 * Animates an edge-lighting effect in three stages: a curve grows out from one screen edge, then a
 * filled dot slides across the vertical middle of the screen, joined to a fixed anchor by a
 * stretchy blob, and finally the blob flattens and the dot is hidden. setDirection picks the side
 * and fills seven control points, which updatePoints moves as interpolation changes. onSizeChanged
 * starts a chain of ValueAnimators that set interpolation, then progress, then fade. The progress
 * and fade steps call buildPath and buildScaledPath, which write the blob's coordinates into the
 * static GridTables arrays and replace bezierPath. onDraw only paints the state those animators
 * left, in colours chosen by applyColor from the application's SharedPreferences.
 */
package com.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;

import java.util.ArrayList;

@TargetApi(value = 11)
public class BazierView extends View {
    /**
     * Fraction from 0 to 1 set by the first animator in onSizeChanged; 0 places every control
     * point at its start position and 1 at its end.
     */
    float interpolation;
    private Path drawPath;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Dot position as a fraction of width; onDraw centres the dot at width * progress and compares
     * progress with the final values 0.16 and 0.84.
     */
    float progress;
    /**
     * View width from onSizeChanged; it stays 0 until the first size change, so progress maps to
     * pixels only after layout.
     */
    int width;
    private DrawFilter drawFilter;
    /**
     * Looked up by the saved colour index in applyColor, where index 6 selects a custom colour
     * instead of an entry.
     */
    private int[] palette = new int[]{-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};
    /**
     * Filled by setDirection with seven entries; onDraw reads indexes 0 to 6, so setDirection must
     * run before the view is first drawn.
     */
    private ArrayList<FloatRect> points = new ArrayList<>();
    private Paint strokePaint;
    /**
     * True puts the curve on the right edge in setDirection and makes the dot travel leftwards
     * from 0.6 to 0.16 of the width; false uses the left edge and 0.4 to 0.84.
     */
    boolean reversed = true;
    /**
     * Dot centre in pixels, progress * width, as last handed to buildPath.
     */
    float offset = 0.0f;

    public BazierView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application object must be an EasyController; any other Application makes these
        // casts throw ClassCastException.
        this.prefs = ((EasyController) context.getApplicationContext()).prefs;
        this.prefsEditor = ((EasyController) context.getApplicationContext()).prefsEditor;
        this.strokePaint = new Paint();
        // With ready false, onDraw paints only the edge curve until the first animation stage
        // ends.
        ready = false;
        bezierPath = null;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-955103);
        // Sets Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2) on every paint drawn
        // through the canvas, clearing no flags.
        drawFilter = new PaintFlagsDrawFilter(0, 2 | 1);
        drawPath = new Path();
        setFocusable(true);
        this.strokePaint.setStrokeWidth(1.0f);
        // FILL_AND_STROKE fills the open curve as if it were closed and also strokes its outline
        // one pixel wide.
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setDither(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setTextSize(30.0f);
    }

    /**
     * Cleared when the last dot animator ends; onDraw then skips the circle.
     */
    public boolean dotVisible = true;

    // Builds the start and end positions of the edge curve's control points for the chosen side.
    public final void setDirection(final boolean direction) {
        reversed = direction;
        // Uses the display width, not the view width, and derives a 16:9 portrait height from it,
        // so the curve follows the screen size.
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        final int height = (int) ((float) width * 1.7777778f);
        final int mushroom_height = (int) ((float) height * 0.42f);
        final int blur = (int) ((float) height * 0.064f);
        // Example: widthPixels 1440 gives height 2560, half 1280, blur 163, mushroom_width 979 and
        // unit 10, so unit_2x is 20, unit_5x is 50 and unit_half is 5 (unit_half / 2 is 2 after
        // integer division).
        final int half = height / 2;
        final int mushroom_width = (int) ((float) width * 0.68f);
        final int under_height = (int) ((float) height * 0.1796f);
        final int under_bottom = (int) ((float) height * 0.1718f);
        final int stem_height = (int) ((float) height * 0.0508f);
        final int unit = (int) ((float) height * 10.0f / 2560.0f);
        final int unit_2x = unit << 1;
        final int unit_4x = unit << 2;
        final int unit_5x = unit * 5;
        final int unit_half = (int) ((float) unit * 0.5f);
        // Clearing first keeps exactly seven entries across repeated calls; appending would leave
        // onDraw drawing the stale first seven.
        points.clear();
        // Left edge: the first and third arguments are horizontal and the second and fourth
        // vertical around half; the outer points use negative horizontal values (-unit_2x), so the
        // curve's ends sit just off screen.
        if (!direction) {
            points.add(new FloatRect(0f, half - blur, -unit_2x, half - mushroom_height));
            points.add(new FloatRect(unit_half / 2, half - blur, unit_5x, half + unit_4x));
            points.add(new FloatRect(unit_half, half - blur, mushroom_width, half - under_height));
            points.add(new FloatRect(unit_half, half, mushroom_width, half));
            points.add(new FloatRect(unit_half, half + blur, mushroom_width, half + under_bottom));
            points.add(new FloatRect(unit_half / 2, half + blur, unit_5x, half + stem_height));
            points.add(new FloatRect(0f, half + blur, -unit_2x, half + mushroom_height + unit_5x));
        } else {
            // Right edge: each horizontal value x from the left branch becomes width - x, so 0
            // becomes width and -unit_2x becomes width + unit_2x.
            int rw = width;
            points.add(new FloatRect(rw, half - blur, rw + unit_2x, half - mushroom_height + unit_5x));
            points.add(new FloatRect(width - unit_half / 2, half - blur, width - unit_5x, half + unit_4x));
            points.add(new FloatRect(width - unit_half, half - blur, width - mushroom_width, half - under_height));
            points.add(new FloatRect(width - unit_half, half, width - mushroom_width, half));
            points.add(new FloatRect(width - unit_half, half + blur, width - mushroom_width, half + under_bottom));
            points.add(new FloatRect(width - unit_half / 2, half + blur, width - unit_5x, half + stem_height));
            points.add(new FloatRect(width, half + blur, width + unit_2x, half + mushroom_height + unit_5x));
        }
        // Resetting interpolation snaps all points back to their start positions, so a direction
        // change restarts the curve instead of keeping the old blend.
        interpolation = 0.0f;
        updatePoints();
    }

    // Moves every control point between its start and end position by the current interpolation.
    public final void updatePoints() {
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                FloatRect r = points.get(i);
                // Linear blend per point: x runs from top at interpolation 0 to left at 1, and y
                // runs from bottom to right. Example: top 0, left -20 and interpolation 0.5 give x
                // = 0 + (-20 - 0) * 0.5 = -10.
                float dx = r.left - r.top;
                float dy = r.right - r.bottom;
                r.x = r.top + dx * interpolation;
                r.y = r.bottom + dy * interpolation;
            }
        }
    }

    /**
     * Vertical scale of the blob during the last stage, from 1 down to 0.01; onDraw treats 0.01 at
     * the final progress as the blob having vanished.
     */
    float fade;

    /**
     * Chooses the fill and stroke colour for slot flag. The stored index defaults to flag % 6, and
     * index 6 means the custom colour stored under color_value_custom_ + flag, which defaults to
     * palette[0]. Example: flag 8 with nothing saved reads index 2 and uses palette[2].
     */
    public final void applyColor(int flag) {
        int colorIndex = prefs.getInt("color_list_" + flag, flag % 6);
        // Writes the index back whenever it equals the default, which also persists the default
        // the first time a slot is read; commit writes synchronously.
        if (colorIndex == flag % 6) {
            prefsEditor.putInt("color_list_" + flag, flag % 6);
            prefsEditor.commit();
        }
        if (colorIndex != 6) {
            fillPaint.setColor(palette[colorIndex]);
            strokePaint.setColor(palette[colorIndex]);
        } else {
            int customColor = prefs.getInt("color_value_custom_" + flag, palette[0]);
            fillPaint.setColor(customColor);
            strokePaint.setColor(customColor);
        }
    }

    public boolean running = false;
    private Paint fillPaint;
    /**
     * False from onSizeChanged until the first stage ends; while it is false, onDraw skips the
     * blob and the dot.
     */
    boolean ready;
    /**
     * Closed blob outline from buildPath or buildScaledPath; null means no blob is drawn.
     */
    private Path bezierPath;

    /**
     * Returns the other leg of a right triangle, sqrt(hypotenuse^2 - side^2), or -1 when side is
     * not smaller than hypotenuse, which buildPath treats as failure. Example: 5 and 3 give 4,
     * while 3 and 5 give -1.
     */
    private static double sqrtDiff(double hypotenuse, double side) {
        int i = EdgeWallpaperUtils.screenWidthPx;
        if (hypotenuse > side) {
            return Math.sqrt(hypotenuse * hypotenuse - side * side);
        }
        return -1.0f;
    }

    /**
     * Returns side^2 / height as a positive value. Example: 10 and 4 give 25. A height of 0 gives
     * infinity from the double division, which sqrtDiff then rejects with -1.
     */
    private static double computeRatio(double side, double height) {
        return Math.abs(side * side / height);
    }

    /**
     * Builds the blob between the dot at offset and an anchor at screenWidthPx * 0.39 when
     * reversed, or 0.61 otherwise. Leaves bezierPath null once the dot is past the anchor, when
     * sqrtDiff fails, or when the ends cross.
     */
    public final void buildPath(float offset1) {
        // Matches the dot radius in onDraw at circleScale 1 (screenWidthPx * 0.075), so the blob's
        // dot end is as tall as the dot. Example: screenWidthPx 1440 gives 108.
        final int radius = (int) ((EdgeWallpaperUtils.screenWidthPx * 0.15f) / 2f);
        float offset = offset1;
        if (reversed) {
            // The blob exists only while the dot is left of the anchor at 0.39 of the screen
            // width; at or beyond the anchor, the path is cleared.
            if (offset < EdgeWallpaperUtils.screenWidthPx * 0.39f) {
                // Vertical centre is half of a 16:9 height derived from the screen width, the same
                // centre line onDraw uses for the dot.
                int h = (int) ((float) EdgeWallpaperUtils.screenWidthPx * 1.7777778f);
                // gap is radius squared over half the span. Example: screenWidthPx 1440 and offset
                // 230.4 give half span 165.6, gap about 70 and yHalf about 82. Once the span
                // shrinks to 2 * radius, gap reaches radius and the blob disappears.
                float gap = (float) computeRatio(radius, (EdgeWallpaperUtils.screenWidthPx * 0.39f - offset) / 2.0f);
                float yHalf = (float) sqrtDiff(radius, gap);
                // firstGrid is the top edge, running from the dot end (offset + gap) through a
                // control point on the centre line at the span's midpoint to the anchor end
                // (anchor - gap); secondGrid is the bottom edge coming back. The anchor end is 0.8
                // as tall as the dot end. These values are written before the check below, so
                // buildScaledPath reuses them even when this call leaves bezierPath null.
                GridTables.firstGrid[0][0] = (int) (offset + gap);
                GridTables.firstGrid[0][1] = (int) (-yHalf + h / 2f - (float) width * 0.0f);
                GridTables.firstGrid[1][0] = (int) (offset + (EdgeWallpaperUtils.screenWidthPx * 0.39f - offset) / 2.0f);
                GridTables.firstGrid[1][1] = (int) (h / 2f - (float) width * 0.0f);
                GridTables.firstGrid[2][0] = (int) (EdgeWallpaperUtils.screenWidthPx * 0.39f - gap);
                GridTables.firstGrid[2][1] = (int) (-yHalf * 0.8 + h / 2f - (float) width * 0.0f);
                GridTables.secondGrid[0][0] = (int) (EdgeWallpaperUtils.screenWidthPx * 0.39f - gap);
                GridTables.secondGrid[0][1] = (int) (yHalf * 0.8 + h / 2f - (float) width * 0.0f);
                GridTables.secondGrid[1][0] = (int) (offset + (EdgeWallpaperUtils.screenWidthPx * 0.39f - offset) / 2.0f);
                GridTables.secondGrid[1][1] = (int) (h / 2f - (float) width * 0.0f);
                GridTables.secondGrid[2][0] = (int) (offset + gap);
                GridTables.secondGrid[2][1] = (int) (yHalf + h / 2f - (float) width * 0.0f);
                // Builds the outline only when sqrtDiff succeeded and the dot end is still left of
                // the anchor end; otherwise the ends would cross and twist the outline.
                if (yHalf != -1.0f && GridTables.firstGrid[0][0] < GridTables.firstGrid[2][0]) {
                    bezierPath = new Path();
                    bezierPath.reset();
                    bezierPath.moveTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
                    bezierPath.quadTo((float) GridTables.firstGrid[1][0], (float) GridTables.firstGrid[1][1], (float) GridTables.firstGrid[2][0], (float) GridTables.firstGrid[2][1]);
                    bezierPath.lineTo((float) GridTables.secondGrid[0][0], (float) GridTables.secondGrid[0][1]);
                    bezierPath.quadTo((float) GridTables.secondGrid[1][0], (float) GridTables.secondGrid[1][1], (float) GridTables.secondGrid[2][0], (float) GridTables.secondGrid[2][1]);
                    bezierPath.lineTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
                    bezierPath.close();
                    return;
                } else {
                    bezierPath = null;
                    return;
                }
            } else {
                bezierPath = null;
                return;
            }
        }

        // Left-side case: the dot must be right of the anchor at 0.61 of the screen width, gap
        // moves each end toward the other, and the anchor end is 0.9 as tall. Example:
        // screenWidthPx 1440 and offset 1100 give half span 110.8, gap about 105.3 and yHalf about
        // 24, with ends at x 994 and 983, a thin waist just before the ends cross.
        if (offset > EdgeWallpaperUtils.screenWidthPx * 0.61f) {
            int h = (int) ((float) EdgeWallpaperUtils.screenWidthPx * 1.7777778f);
            float gap = (float) computeRatio(radius, (offset - EdgeWallpaperUtils.screenWidthPx * 0.61f) / 2.0f);
            float yHalf = (float) sqrtDiff(radius, gap);
            GridTables.firstGrid[0][0] = (int) (offset - gap);
            GridTables.firstGrid[0][1] = (int) (-yHalf + h / 2f - (float) width * 0.0f);
            GridTables.firstGrid[1][0] = (int) (offset + (EdgeWallpaperUtils.screenWidthPx * 0.61f - offset) / 2.0f);
            GridTables.firstGrid[1][1] = (int) (h / 2f - (float) width * 0.0f);
            GridTables.firstGrid[2][0] = (int) (EdgeWallpaperUtils.screenWidthPx * 0.61f + gap);
            GridTables.firstGrid[2][1] = (int) (-yHalf * 0.9f + h / 2f - (float) width * 0.0f);
            GridTables.secondGrid[0][0] = (int) (EdgeWallpaperUtils.screenWidthPx * 0.61f + gap);
            GridTables.secondGrid[0][1] = (int) (yHalf * 0.9f + h / 2f - (float) width * 0.0f);
            GridTables.secondGrid[1][0] = (int) (offset + (EdgeWallpaperUtils.screenWidthPx * 0.61f - offset) / 2.0f);
            GridTables.secondGrid[1][1] = (int) (h / 2f - (float) width * 0.0f);
            GridTables.secondGrid[2][0] = (int) (offset - gap);
            GridTables.secondGrid[2][1] = (int) (h / 2f + yHalf - (float) width * 0.0f);
            // Here the dot end must stay right of the anchor end.
            if (yHalf != -1.0f && GridTables.firstGrid[0][0] > GridTables.firstGrid[2][0]) {
                bezierPath = new Path();
                bezierPath.reset();
                bezierPath.moveTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
                bezierPath.quadTo((float) GridTables.firstGrid[1][0], (float) GridTables.firstGrid[1][1], (float) GridTables.firstGrid[2][0], (float) GridTables.firstGrid[2][1]);
                bezierPath.lineTo((float) GridTables.secondGrid[0][0], (float) GridTables.secondGrid[0][1]);
                bezierPath.quadTo((float) GridTables.secondGrid[1][0], (float) GridTables.secondGrid[1][1], (float) GridTables.secondGrid[2][0], (float) GridTables.secondGrid[2][1]);
                bezierPath.lineTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
                bezierPath.close();
                return;
            } else {
                bezierPath = null;
            }
        } else {
            bezierPath = null;
        }
    }

    /**
     * Squashes the blob vertically by scale around the centre line for the final stage. Only the y
     * values of the four end points are rewritten; every x value and both control points come from
     * whatever the last buildPath left in GridTables, so buildPath must have run first. gap and
     * yHalf are recomputed for a fixed dot position, not for the current offset.
     */
    public final void buildScaledPath(float scale) {
        int height;
        int radius;
        float offset;
        float gap;
        float yHalf;
        if (reversed) {
            height = (int) ((float) EdgeWallpaperUtils.screenWidthPx * 1.7777778f);
            // Fixed dot at 0.16 of the view width, the end value of the reversed slide. Example:
            // with width and screenWidthPx both 1440, yHalf matches the buildPath example, so
            // scale 0.5 puts the dot end at about 1280 - 41 and 1280 + 41.
            offset = 0.16f * (float) width;
            radius = (int) ((EdgeWallpaperUtils.screenWidthPx * 0.15f) / 2f);
            gap = (float) computeRatio(radius, (EdgeWallpaperUtils.screenWidthPx * 0.39f - offset) / 2.0f);
            yHalf = (float) sqrtDiff(radius, gap);
            GridTables.firstGrid[0][1] = (int) (height / 2.0f - yHalf * scale - (float) width * 0.0f);
            GridTables.firstGrid[2][1] = (int) (height / 2.0f - yHalf * 0.8f * scale - (float) width * 0.0f);
            GridTables.secondGrid[0][1] = (int) (height / 2.0f + yHalf * 0.8f * scale - (float) width * 0.0f);
            GridTables.secondGrid[2][1] = (int) (height / 2.0f + yHalf * scale - (float) width * 0.0f);
            // Unlike buildPath, this always builds a path, so onDraw keeps drawing the blob until
            // fade reaches 0.01 at the final progress.
            bezierPath = new Path();
            bezierPath.reset();
            bezierPath.moveTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
            bezierPath.quadTo((float) GridTables.firstGrid[1][0], (float) GridTables.firstGrid[1][1], (float) GridTables.firstGrid[2][0], (float) GridTables.firstGrid[2][1]);
            bezierPath.lineTo((float) GridTables.secondGrid[0][0], (float) GridTables.secondGrid[0][1]);
            bezierPath.quadTo((float) GridTables.secondGrid[1][0], (float) GridTables.secondGrid[1][1], (float) GridTables.secondGrid[2][0], (float) GridTables.secondGrid[2][1]);
            bezierPath.lineTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
            bezierPath.close();
            return;
        }
        height = (int) ((float) EdgeWallpaperUtils.screenWidthPx * 1.7777778f);
        // Fixed dot at 0.8 of the view width, with the 0.9 anchor-end ratio of the left-side case.
        offset = 0.8f * (float) width;
        radius = (int) ((EdgeWallpaperUtils.screenWidthPx * 0.15f) / 2f);
        gap = (float) computeRatio(radius, (EdgeWallpaperUtils.screenWidthPx * 0.61f - offset) / 2.0f);
        yHalf = (float) sqrtDiff(radius, gap);
        GridTables.firstGrid[0][1] = (int) (height / 2.0f - yHalf * scale - (float) width * 0.0f);
        GridTables.firstGrid[2][1] = (int) (height / 2.0f - yHalf * 0.9f * scale - (float) width * 0.0f);
        GridTables.secondGrid[0][1] = (int) (height / 2.0f + yHalf * 0.9f * scale - (float) width * 0.0f);
        GridTables.secondGrid[2][1] = (int) (height / 2.0f + yHalf * scale - (float) width * 0.0f);
        bezierPath = new Path();
        bezierPath.reset();
        bezierPath.moveTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
        bezierPath.quadTo((float) GridTables.firstGrid[1][0], (float) GridTables.firstGrid[1][1], (float) GridTables.firstGrid[2][0], (float) GridTables.firstGrid[2][1]);
        bezierPath.lineTo((float) GridTables.secondGrid[0][0], (float) GridTables.secondGrid[0][1]);
        bezierPath.quadTo((float) GridTables.secondGrid[1][0], (float) GridTables.secondGrid[1][1], (float) GridTables.secondGrid[2][0], (float) GridTables.secondGrid[2][1]);
        bezierPath.lineTo((float) GridTables.firstGrid[0][0], (float) GridTables.firstGrid[0][1]);
        bezierPath.close();
    }

    float circleScale = 1f;

    @Override
    protected void onDraw(Canvas canvas) {
        // Applies the anti-alias and bitmap-filter flags to every draw below.
        canvas.setDrawFilter(drawFilter);
        drawPath.reset();
        // The edge curve is two cubic segments joined at point 3, one through points 0 to 3 and
        // one through points 3 to 6, each using the blended x and y from updatePoints.
        drawPath.moveTo(points.get(0).x, points.get(0).y);
        drawPath.cubicTo(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y, points.get(3).x, points.get(3).y);
        drawPath.cubicTo(points.get(4).x, points.get(4).y, points.get(5).x, points.get(5).y, points.get(6).x, points.get(6).y);
        canvas.drawPath(drawPath, strokePaint);
        if (ready) {
            int height = (int) ((float) EdgeWallpaperUtils.screenWidthPx * 1.7777778f);
            // At the final progress, the blob is hidden once fade has reached 0.01, so the
            // squashed sliver is not left on screen; the 0.0001 tolerance makes the float
            // comparison work.
            if (reversed && Math.abs(progress - 0.16f) < 0.0001) {
                if (bezierPath != null && !(Math.abs(fade - 0.01f) < 0.0001)) {
                    canvas.drawPath(bezierPath, fillPaint);
                }
            } else if (!reversed && Math.abs(progress - 0.84f) < 0.0001) {
                if (bezierPath != null && !(Math.abs(fade - 0.01f) < 0.0001)) {
                    canvas.drawPath(bezierPath, fillPaint);
                }
            } else {
                // While the dot is still moving, any blob that was built is drawn.
                if (bezierPath != null) {
                    canvas.drawPath(bezierPath, fillPaint);
                }
            }
            if (dotVisible) {
                // The dot sits on the same centre line as the blob; its radius is screenWidthPx *
                // 0.075 * circleScale, which is 108 on a 1440-pixel screen at scale 1.
                canvas.drawCircle((float) width * progress, height / 2f - (float) width * 0.0f, (float) EdgeWallpaperUtils.screenWidthPx * 0.075f * circleScale, fillPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change restarts the whole sequence: 150 ms of curve growth, a 450 ms dot
        // slide, then a 100 ms blob squash running alongside a 450 ms timer that hides the dot.
        // Each stage starts from the previous stage's onAnimationEnd, which fixes their order.
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // ready false hides the blob and the dot until the curve has grown.
        ready = false;
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Stage 1: moves the control points from start to end; postInvalidate requests a
                // redraw from the animator callback.
                interpolation = ((Float) animation.getAnimatedValue()).floatValue();
                updatePoints();
                postInvalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reset before the slide; the first update of the slide animator replaces it with
                // that animator's start value, 0.6 or 0.4.
                progress = 0.6f;
                ready = true;
                ValueAnimator va = null;
                if (reversed) {
                    // Reversed slides left from 0.6 to 0.16; otherwise the dot slides right from
                    // 0.4 to 0.84. onDraw checks for these end values.
                    va = ValueAnimator.ofFloat(0.6f, 0.16f);
                } else {
                    va = ValueAnimator.ofFloat(0.4f, 0.84f);
                }

                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        progress = ((Float) animation.getAnimatedValue()).floatValue();
                        offset = progress * (float) width;
                        // Rebuilds the blob on every frame; buildPath sets bezierPath to null
                        // whenever the dot is too close to the anchor or on the wrong side of it.
                        buildPath(offset);
                        postInvalidate();
                    }
                });
                va.setInterpolator(new AccelerateInterpolator());
                va.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Stage 3a: shrinks the blob's height from full to 1 percent over 100 ms.
                        ValueAnimator ca = ValueAnimator.ofFloat(1.0f, 0.01f);
                        ca.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                fade = ((Float) animation.getAnimatedValue()).floatValue();
                                buildScaledPath(fade);
                                postInvalidate();
                            }
                        });
                        ca.setInterpolator(new AccelerateInterpolator());
                        ca.addListener(new AnimatorListenerAdapter() {
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Sets 0.01 explicitly and rebuilds, so the exact state
                                        // onDraw checks for is reached.
                                        fade = 0.01f;
                                        buildScaledPath(fade);
                                        postInvalidate();
                                    }
                                });
                        ca.setDuration(100);
                        ca.start();
                        postInvalidate();
                        // circleScale is restored to 1 here and is not changed by ca2 below.
                        circleScale = 1f;
                        // Stage 3b runs at the same time as the squash. Its updates only redraw,
                        // because the animated value is read and dropped; when it ends, dotVisible
                        // turns false, so the dot disappears after 450 ms.
                        ValueAnimator ca2 = ValueAnimator.ofFloat(1.0f, 0.01f);
                        ca2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                ((Float) animation.getAnimatedValue()).floatValue();
                                postInvalidate();
                            }
                        });
                        ca2.setInterpolator(new AccelerateInterpolator());
                        ca2.addListener(new AnimatorListenerAdapter() {
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        dotVisible = false;
                                        postInvalidate();
                                    }
                                });
                        ca2.setDuration(450);
                        ca2.start();
                    }
                });
                va.setDuration(450);
                va.start();
            }
        });
        va.setDuration((long) 150);
        va.start();
    }

}
