/*
 * Base for drawables that animate themselves with a list of ValueAnimators supplied by a subclass.
 * start builds that list once through createAnimators, attaches any update listeners registered
 * with setUpdateListener, and starts every animator. draw hands the shared paint to drawFrame.
 * stop strips the listeners and ends the animators, and a later start re-attaches them from the
 * map.
 */
package com.common.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseAnimatedDrawable extends Drawable implements Animatable {

    /**
     * Shared placeholder so getBoundsWidth and getBoundsHeight return 0 before any bounds are set.
     */
    private static final Rect emptyBounds = new Rect();

    /**
     * Listeners wait here until start, because stop removes them from the animators and a restart
     * must add them back.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners;
    private ArrayList<ValueAnimator> animators;
    private boolean animatorsCreated;
    private int alpha;
    private Paint paint;
    private Rect bounds;

    public abstract void drawFrame(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public BaseAnimatedDrawable() {
        this.updateListeners = new HashMap<>();
        this.alpha = 255;
        this.bounds = emptyBounds;
        this.paint = new Paint();
        // -1 is 0xFFFFFFFF, opaque white, until setColor changes it.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
    }

    @Override
    public void start() {
        // createAnimators runs at most once; if it returns null, start does nothing from then on.
        if (!this.animatorsCreated) {
            animators = createAnimators();
            this.animatorsCreated = true;
        }
        if (animators == null) {
            return;
        }
        Iterator iterator = this.animators.iterator();
        // Only the first animator is checked, so a list that is already started is not restarted
        // or given duplicate listeners.
        if (iterator.hasNext()) {
            if (((ValueAnimator) iterator.next()).isStarted()) {
                return;
            }
        }
        for (int i = 0; i < this.animators.size(); i++) {
            ValueAnimator valueAnimator = (ValueAnimator) this.animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(valueAnimator);
            if (listener != null) {
                valueAnimator.addUpdateListener(listener);
            }
            valueAnimator.start();
        }
        this.invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        if (this.animators == null) {
            return false;
        }
        Iterator it = this.animators.iterator();
        // Reports the state of the first animator only; an empty list counts as not running.
        return it.hasNext() && ((ValueAnimator) it.next()).isRunning();
    }

    public final void setUpdateListener(ValueAnimator valueAnimator, ValueAnimator.AnimatorUpdateListener valueAnimatorUpdateListener) {
        this.updateListeners.put(valueAnimator, valueAnimatorUpdateListener);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Copied so later changes to the caller's Rect do not move the frame.
        this.bounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public final int getBoundsWidth() {
        return this.bounds.width();
    }

    public final int getBoundsHeight() {
        return this.bounds.height();
    }

    @Override
    public void stop() {
        if (this.animators != null) {
            for (ValueAnimator valueAnimator : this.animators) {
                if (valueAnimator != null && valueAnimator.isStarted()) {
                    // Removing listeners before end keeps the final value set by end from reaching
                    // the drawable's fields.
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.end();
                }
            }
        }
    }

    @Override
    public int getOpacity() {
        return -1;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
