/*
 * Draws a rounded-rectangle border whose stroke is filled with a moving gradient between two
 * configured colours, then paints black rings just outside it to mask the area beyond the rounded
 * corners. The constructor loads stroke width, colours and speed from preferences into the static
 * LightingConfig fields, builds the paint, and posts the start of an endlessly repeating animator
 * to the main thread. Each animator update builds a new shifted gradient and invalidates the view,
 * and onDraw paints with whatever gradient is current. Detaching cancels the animator.
 */
package com.garraren.edgelighting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

public class EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = EdgeLightingView.class.getSimpleName();

    private DisplayMetrics metrics;
    private SharedPreferences prefs;
    ValueAnimator animator;
    private Paint paint = new Paint();
    /**
     * Null until the first animator update, so the first draws use the paint's plain black colour.
     */
    private LinearGradient gradient;

    /**
     * The attribute set is ignored and null is passed up; the cast below requires the application
     * context to be an EasyController.
     */
    private EdgeLightingView(Context context, @Nullable AttributeSet attrs) {
        super(context, null);
        prefs = ((EasyController) this.getContext().getApplicationContext()).prefs;
        metrics = getResources().getDisplayMetrics();

        // The line size is stored as a string, so a non-numeric value makes parseInt throw out of
        // the constructor.
        int lineSizeInt = Integer.parseInt(prefs.getString(getResources().getString(R.string.gq), "10"));

        // Converts to pixels: size 10 at density 2.0 gives a 20 px stroke and a 60 px corner
        // radius.
        LightingConfig.strokeWidth = lineSizeInt * metrics.density;
        LightingConfig.cornerRadius = LightingConfig.strokeWidth * 3.0f;
        LightingConfig.colorA = prefs.getInt(getResources().getString(R.string.go), LightingConfig.colorA);
        LightingConfig.colorB = prefs.getInt(getResources().getString(R.string.gp), LightingConfig.colorB);

        // Speed 5 gives 5000 ms for the range of -2.5 to 5.0, speed 10 gives 10000 ms for the same
        // range, so a higher value sweeps more slowly.
        int effectSpeedInt = Integer.parseInt(prefs.getString(getResources().getString(R.string.gr), "5"));
        LightingConfig.animDurationMs = effectSpeedInt * 1000;
        float start = -2.5f;
        float end = 5.0f;
        // getWidth() is still 0 here, before any layout; the height comes from the overlay
        // manager's full screen height.
        setMeasuredDimension(getWidth(), WindowOverlayManager.getInstance(getContext()).computeScreenHeight());
        Handler handler = new Handler(context.getMainLooper());
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(LightingConfig.animDurationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        // Starting through the main-looper handler runs the animator on that thread after the
        // constructor returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                animator.start();
            }
        });
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(LightingConfig.strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public EdgeLightingView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(LightingConfig.strokeWidth);
        paint.setShader(gradient);

        RectF rectF = new RectF();
        // The stroke is centred on the view bounds, so half of it lies outside the view.
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, LightingConfig.cornerRadius, LightingConfig.cornerRadius, paint);

        // black strokes growing outwards cover the area outside the rounded corners
        paint.setShader(null);
        paint.setStrokeWidth(LightingConfig.strokeWidth);
        float halfStrokeWidth = LightingConfig.strokeWidth / 2;
        // Ring count is the radius measured in strokes: with a 20 px stroke and a 60 px radius,
        // length is 3, and rings are drawn at outsets of 10 and 20 px.
        int length = (int) (LightingConfig.cornerRadius / LightingConfig.strokeWidth);
        for (int i = 1; i < length; i++) {
            rectF.set(-i * halfStrokeWidth, -i * halfStrokeWidth, getMeasuredWidth() + i * halfStrokeWidth, getMeasuredHeight() + i * halfStrokeWidth);
            canvas.drawRoundRect(rectF, LightingConfig.cornerRadius, LightingConfig.cornerRadius, paint);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value == null) {
            return;
        }
        // Truncates to three decimals, e.g. 1.23456 becomes 1.234.
        float currentAnimValue = ((int) ((float) value * 1000)) / 1000f;

        float width = getWidth();
        float height = getHeight();
        // The gradient's start slides along the diagonal from (-2.5w, -2.5h) to (5w, 5h) and spans
        // one view diagonal. REPEAT tiles it, and the A-B-A stops make adjacent tiles meet in the
        // same colour.
        float endX = width * currentAnimValue;
        float endY = height * currentAnimValue;

        gradient = new LinearGradient(endX, endY, endX + width, endY + height, new int[]{LightingConfig.colorA, LightingConfig.colorB, LightingConfig.colorA}, new float[]{0F, 0.5F, 1F}, Shader.TileMode.REPEAT);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless updates and the invalidations they cause once the view
        // leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
