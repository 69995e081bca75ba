/*
 * A RelativeLayout that scales itself up to pressScale on touch down and back to 1 on release or
 * cancel, over 150 ms each. The scale factor is read from a float attribute when the layout is
 * inflated with attributes, and that path also creates the gesture detector. Layouts built from a
 * Context alone therefore skip fling detection and use the 1.1 default.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

public class RelativeLayoutClickAnimation extends RelativeLayout {
    private GestureDetector gestureDetector;
    /**
     * This value stays in effect when the attribute is missing or when no AttributeSet was given.
     */
    private float pressScale = 1.1f;

    /**
     * A fling listener that classifies each gesture by its dominant axis. A gesture must exceed
     * 200 px and 200 px/s on that axis to count.
     */
    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RelativeLayoutClickAnimation owner;

        private SwipeGestureListener() {
            this.owner = RelativeLayoutClickAnimation.this;
        }

        SwipeGestureListener(byte b) {
            this();
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            // Exceptions are printed, not thrown. handled is never set, so the result is always
            // false.
            boolean handled = false;
            try {
                float y = motionEvent2.getY() - motionEvent.getY();
                float x = motionEvent2.getX() - motionEvent.getX();
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > 200.0f && Math.abs(f) > 200.0f) {
                        // A non-positive x delta on a qualifying horizontal fling means a leftward
                        // swipe.
                        if (x <= 0.0f) {
                        }
                    }
                } else if (Math.abs(y) <= 200.0f || Math.abs(f2) <= 200.0f) {
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return handled;
        }
    }

    public RelativeLayoutClickAnimation(Context context) {
        super(context);
    }

    public RelativeLayoutClickAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public RelativeLayoutClickAnimation(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Takes the float at index 0 of the styleable array, with 1.1 as the fallback. The array
        // is recycled at once, as TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.b);
        this.pressScale = typedArray.getFloat(0, 1.1f);
        typedArray.recycle();
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener((byte) 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            // Guards the Context-only constructor, which leaves the detector null.
            if (this.gestureDetector != null) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            // Raw getAction values are compared, so multi-touch pointer actions land in the
            // default branch and leave the scale untouched.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each ViewPropertyAnimator call replaces any scale still running, so a short
                    // tap can start shrinking before the growth finishes.
                    animate().scaleX(this.pressScale).scaleY(this.pressScale).setDuration(150);
                    break;
                case MotionEvent.ACTION_UP:
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                    break;
                default:
                    break;
            }
        }
        // The return value depends only on the superclass, so the press effect never decides
        // whether the touch is consumed.
        return super.onTouchEvent(motionEvent);
    }
}
