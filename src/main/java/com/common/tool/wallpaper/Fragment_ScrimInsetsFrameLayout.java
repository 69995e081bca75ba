/*
 * Frame layout that keeps the system window insets it receives and paints a scrim drawable over
 * the four inset strips after drawing its children. readStyleAttributes loads the drawable once at
 * construction. fitSystemWindows stores the insets and turns drawing on only if a drawable exists,
 * and draw then covers the top, bottom, left and right edges. The drawable's callback is set only
 * while the view is attached to a window.
 */
package com.common.tool.wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smart.edge_screen_song.R;

public class Fragment_ScrimInsetsFrameLayout extends FrameLayout {
    private Rect insets;
    private Drawable scrimDrawable;
    private Rect scrimBounds = new Rect();

    public Fragment_ScrimInsetsFrameLayout(Context context) {
        super(context);
        readStyleAttributes(context, null, 0);
    }

    public Fragment_ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs, 0);
    }

    public Fragment_ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs, defStyle);
    }

    @SuppressWarnings("ConstantConditions")
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Reads the drawable at index 0 of the styled attributes; the array is recycled right
        // after, as TypedArray requires.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.j, defStyle, 0);
        if (a == null) {
            return;
        }
        scrimDrawable = a.getDrawable(0);
        a.recycle();

        // Drawing stays off until fitSystemWindows supplies insets.
        setWillNotDraw(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Keeps its own copy of the rect; returning true consumes the insets, so child views do
        // not receive them.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // Nothing is painted before insets arrive or when there is no drawable.
        if (insets != null && scrimDrawable != null) {
            final int sc = canvas.save();
            // Translating by the scroll offset keeps the strips at the view's visible edges while
            // its content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Bottom
            scrimBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Left
            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Right
            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Registering the view as the callback lets a changing drawable invalidate it; the
            // callback is cleared on detach so the drawable holds no reference to a detached view.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }
}
