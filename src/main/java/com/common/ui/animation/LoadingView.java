/*
 * A view that hosts one animated drawable and starts or stops it with the view's visibility and
 * window attachment. The drawable is either a class named in the layout attributes or a default
 * bouncing-dots drawable. Starting is deferred: startAnimating only raises a flag, and onDraw
 * starts the drawable after drawing a frame. Measuring clamps the drawable size between minimum
 * and maximum dimensions, and onSizeChanged fits the drawable's bounds inside the padding,
 * centered and keeping its aspect ratio. The view registers as the drawable's callback, so
 * invalidateSelf lands in invalidateDrawable.
 */
package com.common.ui.animation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilin.edgelighting.R;

public final class LoadingView extends View {

    /**
     * One instance per view, used when no drawable class is configured; setDrawable makes this
     * view its callback.
     */
    private final BounceDotsDrawable defaultDrawable = new BounceDotsDrawable();

    private boolean shown = false;
    private BaseAnimatedDrawable drawable;    //当前的动画对象
    private boolean animating;           //是否在下次绘制时启动动画

    /**
     * Pending posts of these runnables are removed in cancelScheduled when the view is attached or
     * detached.
     */
    private final Runnable hideRunnable = () -> setVisibility(GONE);
    private final Runnable showRunnable = () -> setVisibility(VISIBLE);

    /**
     * Pixel sizes; the constructor replaces them with attribute values when present.
     */
    private int minWidth = 24;
    private int maxWidth = 48;
    private int minHeight = 24;
    private int maxHeight = 48;
    private int tintColor;

    public LoadingView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, 0, R.style.b);

        int defStyleRes = R.style.a;

        // Attribute indices read below: 0 tint color (default -1, white), 1 drawable class name, 2
        // max height, 3 max width, 4 min height, 5 min width.
        TypedArray a = context.obtainStyledAttributes(attr, com.smart.edge_screen_song.R.styleable.a, 0, defStyleRes);
        this.minWidth = a.getDimensionPixelSize(5, this.minWidth);
        maxWidth = a.getDimensionPixelSize(3, this.maxWidth);
        this.minHeight = a.getDimensionPixelSize(4, this.minHeight);
        this.maxHeight = a.getDimensionPixelSize(2, this.maxHeight);
        String drawableClass = a.getString(1);
        this.tintColor = a.getColor(0, -1);
        this.loadDrawableClass(drawableClass);
        // Covers both a missing class attribute and a class that failed to load.
        if (this.drawable == null) {
            this.setDrawable(this.defaultDrawable);
        }
        // Recycled after all reads, since a TypedArray must not be used afterwards.
        a.recycle();
    }

    private void setDrawable(BaseAnimatedDrawable drawable) {
        // Setting the same drawable again does nothing.
        if (this.drawable != drawable) {
            if (this.drawable != null) {
                // Detaching and unscheduling keep the old drawable from invalidating or posting
                // frames to this view.
                this.drawable.setCallback(null);
                this.unscheduleDrawable(this.drawable);
            }

            this.drawable = drawable;
            this.setTintColor(this.tintColor);
            if (drawable != null) {
                // With this view as callback, the drawable's invalidateSelf reaches
                // invalidateDrawable below.
                drawable.setCallback(this);
            }

            this.postInvalidate();
        }
    }

    public final void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        // Needs a drawable to be set; setDrawable assigns one before calling this.
        drawable.setColor(tintColor);
    }

    private void loadDrawableClass(String drawableClass) {
        if (TextUtils.isEmpty(drawableClass)) {
            return;
        }

        // 不含包名时使用本类所在的包
        StringBuilder drawableClassName = new StringBuilder();
        // A bare name is taken from this class's package, so "BounceDotsDrawable" becomes
        // com.common.ui.animation.BounceDotsDrawable; a name containing a dot is used as given.
        if (!drawableClass.contains(".")) {
            drawableClassName.append(getClass().getPackage().getName());
            drawableClassName.append(".");
        }

        drawableClassName.append(drawableClass);

        try {
            Class<? extends BaseAnimatedDrawable> animatedDrawableClass = (Class<? extends BaseAnimatedDrawable>) Class.forName(drawableClassName.toString());
            // newInstance needs an accessible no-argument constructor; failures leave the drawable
            // unset for the constructor's fallback.
            this.setDrawable(animatedDrawableClass.newInstance());
        } catch (ClassNotFoundException ignore) {
        } catch (InstantiationException instantiationException) {
            instantiationException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
    }

    @Override
    protected final boolean verifyDrawable(Drawable who) {
        return who == this.drawable || super.verifyDrawable(who);
    }

    private void startAnimating() {
        // Does nothing while the view is hidden; a later change to VISIBLE calls it again.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        } else {

            if (this.drawable instanceof Animatable) {
                // Only flags the start; onDraw starts the drawable after its next frame, once the
                // view is actually drawing.
                this.animating = true;
            }

            this.postInvalidate();
        }
    }

    private void stopAnimating() {
        if (this.drawable instanceof Animatable) {
            this.drawable.stop();
            this.animating = false;
        }

        this.postInvalidate();
    }

    @Override
    public final void setVisibility(int v) {
        // Repeat calls with the current visibility do not restart or stop the animation.
        if (this.getVisibility() != v) {
            super.setVisibility(v);
            if (v == View.GONE || v == View.INVISIBLE) {
                stopAnimating();
            } else {
                startAnimating();
            }

        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also runs when an ancestor's visibility changes, not only this view's.
        if (visibility != View.GONE && visibility != View.INVISIBLE) {
            this.startAnimating();
        } else {
            this.stopAnimating();
        }

    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        if (this.verifyDrawable(drawable)) {
            Rect dirty = drawable.getBounds();
            // Offsets match the padding translation in onDraw: bounds (0,0,48,48) with left
            // padding 8, top padding 4 and no scroll invalidate (8,4,56,52).
            int scrollX = this.getScrollX() + this.getPaddingLeft();
            int scrollY = this.getScrollY() + this.getPaddingTop();
            this.invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(drawable);
        }

    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = this.drawable;
        if (d != null) {
            int saveCount = canvas.save();
            canvas.translate((float) this.getPaddingLeft(), (float) this.getPaddingTop());
            d.draw(canvas);
            canvas.restoreToCount(saveCount);
            // The drawable starts after the frame is drawn, and clearing the flag keeps later
            // frames from calling start again.
            if (this.animating && d instanceof Animatable) {
                ((Animatable) d).start();
                this.animating = false;
            }

        }
    }

    @Override
    protected final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        Drawable d = this.drawable;
        if (d != null) {
            // The drawables shown here keep Drawable's default intrinsic size of -1, so this
            // yields minWidth and minHeight, for example 24 by 24 plus padding.
            dw = Math.max(this.minWidth, Math.min(this.maxWidth, d.getIntrinsicWidth()));
            dh = Math.max(this.minHeight, Math.min(this.maxHeight, d.getIntrinsicHeight()));
        }

        // Pushes the current view state to stateful drawables before measuring.
        this.updateDrawableState();
        dw += this.getPaddingLeft() + this.getPaddingRight();
        dh += this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    protected final void drawableStateChanged() {
        super.drawableStateChanged();
        this.updateDrawableState();
    }

    private void updateDrawableState() {
        int[] state = this.getDrawableState();
        if (this.drawable != null && this.drawable.isStateful()) {
            this.drawable.setState(state);
        }

    }

    @Override
    @TargetApi(21)
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.drawable != null) {
            this.drawable.setHotspot(x, y);
        }

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startAnimating();
        // Clears any pending show or hide posts left from an earlier attachment.
        this.cancelScheduled();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Animators are ended before detaching so they do not keep running for a view that is
        // off-screen.
        this.stopAnimating();
        super.onDetachedFromWindow();
        this.cancelScheduled();
    }

    private void cancelScheduled() {
        this.removeCallbacks(this.hideRunnable);
        this.removeCallbacks(this.showRunnable);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int availableWidth = w - (this.getPaddingRight() + this.getPaddingLeft());
        int availableHeight = h - (this.getPaddingTop() + this.getPaddingBottom());
        if (this.drawable != null) {
            // 保持动画的宽高比并居中
            float intrinsicAspect = (float) this.drawable.getIntrinsicWidth() / (float) this.drawable.getIntrinsicHeight();
            float exactAspect = (float) availableWidth / (float) availableHeight;
            int saveLeft = 0;
            int saveTop = 0;
            int saveRight = availableWidth;
            int saveBottom = availableHeight;
            if (intrinsicAspect != exactAspect) {
                // If the area is wider than the drawable, it keeps the full height and a narrower
                // centered width; 100 by 40 gives width 40 and bounds (30,0,70,40).
                if (exactAspect > intrinsicAspect) {
                    int scaledWidth = (int) ((float) availableHeight * intrinsicAspect);
                    saveLeft = (availableWidth - scaledWidth) / 2;
                    saveRight = saveLeft + scaledWidth;
                } else {
                    // If the area is taller, it keeps the full width and scales the height by the
                    // inverse ratio, centered vertically.
                    float inverseAspect = 1.0F / intrinsicAspect;
                    int scaledHeight = (int) ((float) availableWidth * inverseAspect);
                    saveTop = (availableHeight - scaledHeight) / 2;
                    saveBottom = scaledHeight + saveTop;
                }
            }

            // Bounds are relative to the padded area; onDraw adds the padding offset.
            this.drawable.setBounds(saveLeft, saveTop, saveRight, saveBottom);
        }
    }
}
