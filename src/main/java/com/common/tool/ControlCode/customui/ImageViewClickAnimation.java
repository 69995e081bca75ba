/*
 * An AppCompatImageView that scales up to pressScale on touch down and back to 1 on release or
 * cancel, each over 150 ms. pressScale comes from a float attribute read in readAttributes.
 * readAttributes also builds the GestureDetector, so a view created with only a Context has no
 * detector and keeps the 1.1 default.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.smart.edge_screen_song.R;

public class ImageViewClickAnimation extends AppCompatImageView {
    private GestureDetector gestureDetector;
    /**
     * The default applies when the attribute is absent or when the view is created without
     * attributes.
     */
    private float pressScale = 1.1f;

    /**
     * A fling listener that tells right swipes from left and down swipes from up. It uses 200 px
     * of distance and 200 px/s of speed as thresholds.
     */
    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private ImageViewClickAnimation owner;

        private SwipeGestureListener() {
            this.owner = ImageViewClickAnimation.this;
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
            // No branch sets handled, and any exception is swallowed silently, so the method
            // returns false.
            boolean handled = false;
            try {
                float y = motionEvent2.getY() - motionEvent.getY();
                float x = motionEvent2.getX() - motionEvent.getX();
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > 200.0f && Math.abs(f) > 200.0f) {
                        // A positive x delta means the finger moved right. For example, x = 300
                        // with f = 800 passes every check above.
                        if (x > 0.0f) {
                        }
                    }
                } else if (Math.abs(y) > 200.0f && Math.abs(f2) > 200.0f && y > 0.0f) {
                }
            } catch (Exception e) {
            }
            return handled;
        }
    }

    public ImageViewClickAnimation(Context context) {
        super(context);
    }

    public ImageViewClickAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public ImageViewClickAnimation(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Reads index 0 of the styleable array, which defaults to 1.1. The TypedArray is recycled
        // right after, so it cannot be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.b);
        this.pressScale = typedArray.getFloat(0, 1.1f);
        typedArray.recycle();
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener((byte) 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            // This null check is needed because the Context-only constructor never creates a
            // detector.
            if (this.gestureDetector != null) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            // getAction is not masked, so secondary-pointer downs and ups carry pointer bits and
            // fall to the default branch.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // animate() starts the scale on its own. A later call replaces the running
                    // scale, so a quick release interrupts the press animation midway.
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
        // The scale effect never consumes the event; the superclass decides whether it does.
        return super.onTouchEvent(motionEvent);
    }
}
