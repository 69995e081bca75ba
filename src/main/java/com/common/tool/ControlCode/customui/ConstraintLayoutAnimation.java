/*
 * A ConstraintLayout that animates itself whenever its visibility actually changes. On showing it
 * plays one of four show animations chosen by animationIndex and re-enables itself; on hiding it
 * disables itself and plays hideAnimation. initAnimations, called from every constructor, loads
 * all five animations and registers this view as their listener, and onAnimationEnd clears
 * whatever animation finished. Touch events also pass through a GestureDetector whose fling
 * listener measures swipe distance and speed but reports no fling as handled.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

public class ConstraintLayoutAnimation extends ConstraintLayout implements Animation.AnimationListener {
    private Animation animationAt0;
    private Animation animationAt1;
    private Animation animationAt2;
    private Animation animationAt3;
    /**
     * Values 0 to 3 pick animationAt0 to animationAt3 when showing, 4 shows with no animation, and
     * any other value falls back to animationAt3. Only the value 3 lets hideAnimation run.
     */
    private int animationIndex = 3;
    private Animation hideAnimation;
    private GestureDetector gestureDetector;
    private VisibilityListener visibilityListener;

    public interface VisibilityListener {
    }

    public ConstraintLayoutAnimation(Context context) {
        super(context);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        // The four show animations come from the same resource, but each loadAnimation call yields
        // its own Animation object. Giving one an interpolator or listener therefore leaves the
        // others unchanged.
        this.animationAt0 = AnimationUtils.loadAnimation(context, R.anim.ag);
        this.animationAt1 = AnimationUtils.loadAnimation(context, R.anim.ag);
        this.animationAt2 = AnimationUtils.loadAnimation(context, R.anim.ag);
        this.animationAt3 = AnimationUtils.loadAnimation(context, R.anim.ag);
        this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.al);
        // The first three show animations share this interpolator with tension 1.0. animationAt3
        // and hideAnimation keep the interpolator defined in their resources.
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.0f);
        this.animationAt0.setInterpolator(overshootInterpolator);
        this.animationAt1.setInterpolator(overshootInterpolator);
        this.animationAt2.setInterpolator(overshootInterpolator);
        this.animationAt0.setAnimationListener(this);
        this.animationAt1.setAnimationListener(this);
        this.animationAt2.setAnimationListener(this);
        this.animationAt3.setAnimationListener(this);
        this.hideAnimation.setAnimationListener(this);
        // If the detector cannot be built, the exception is only printed and gestureDetector stays
        // null.
        try {
            this.gestureDetector = new GestureDetector(context, new SwipeGestureListener((byte) 0));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs for all five animations, since each has this view as its listener.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector's result is ignored; the return value comes from the superclass alone.
        if (motionEvent != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * The argument is ignored; every call restores the default index 3.
     */
    public final void resetAnimationIndex(int i) {
        this.animationIndex = 3;
    }

    public final void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setVisibility(int i) {
        // When the visibility is unchanged, the value passes straight to the superclass and no
        // animation starts.
        if (getVisibility() == i) {
            super.setVisibility(i);
        } else if (i != 0) {
            setEnabled(false);
            if (this.animationIndex == 3 && this.hideAnimation != null) {
                startAnimation(this.hideAnimation);
            }
            super.setVisibility(i);
        } else {
            // Zero is VISIBLE: the view is re-enabled and the show animation starts before the
            // view becomes visible.
            setEnabled(true);
            switch (this.animationIndex) {
                case 0:
                    if (this.animationAt0 != null) {
                        startAnimation(this.animationAt0);
                        break;
                    }
                    break;
                case 1:
                    if (this.animationAt1 != null) {
                        startAnimation(this.animationAt1);
                        break;
                    }
                    break;
                case 2:
                    if (this.animationAt2 != null) {
                        startAnimation(this.animationAt2);
                        break;
                    }
                    break;
                case 3:
                    if (this.animationAt3 != null) {
                        startAnimation(this.animationAt3);
                        break;
                    }
                    break;
                case 4:
                    break;
                default:
                    if (this.animationAt3 != null) {
                        startAnimation(this.animationAt3);
                        break;
                    }
                    break;
            }
            super.setVisibility(i);
        }
    }

    /**
     * A fling listener bound to the enclosing layout. It splits gestures into horizontal and
     * vertical by comparing distances.
     */
    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private ConstraintLayoutAnimation owner;

        private SwipeGestureListener() {
            this.owner = ConstraintLayoutAnimation.this;
        }

        /**
         * The byte argument is ignored; this only forwards to the private constructor.
         */
        SwipeGestureListener(byte b) {
            this();
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // onTouchEvent discards the detector's result, so this return value does not decide
            // whether the view consumes touches.
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            boolean handled = false;
            try {
                // Deltas are end minus start. A gesture counts as horizontal when |x| > |y|, and a
                // horizontal swipe must exceed 200 px of distance and 200 px/s of speed. For
                // example, x = -250, y = 40 and f = -900 pass as a leftward fling. No branch
                // changes handled, so the method returns false.
                float y = motionEvent2.getY() - motionEvent.getY();
                float x = motionEvent2.getX() - motionEvent.getX();
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > 200.0f && Math.abs(f) > 200.0f) {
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
}
