/*
 * Shows an auto-rotate icon built around a RotationController. When the view is attached, icon and
 * background are chosen from the controller: plain when auto-rotate is on, yellow with a lock icon
 * otherwise. RotateAnimationListener repeats that choice from the public rotationEnabled field
 * after an animation ends. Controller failures are caught and printed, and the view keeps its
 * current look.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.common.tool.ControlCode.control.RotationController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

public class RotateActionView extends ImageViewClickAnimation {
    public Context context;
    /**
     * Read once from the controller at construction; callers may change it, and here only
     * RotateAnimationListener reads it.
     */
    public boolean rotationEnabled = false;
    public RotationController controller;

    public RotateActionView(Context context) {
        super(context);
        initController(context);
    }

    public RotateActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public RotateActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController(context);
    }


    /**
     * If RotationController throws, controller stays null, and onAttachedToWindow shows the locked
     * look.
     */
    private void initController(Context context) {
        try {
            this.context = context;
            controller = new RotationController(context);
            rotationEnabled = controller.isAutoRotateEnabled();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Queries the controller again instead of using rotationEnabled, so the icon follows
            // the setting at attach time.
            if(controller != null && controller.isAutoRotateEnabled()) {
                this.setBackgroundResource(R.drawable.corner_background);
                this.setImageResource(R.drawable.action_rotate);
            } else {
                this.setBackgroundResource(R.drawable.corner_background_yellow);
                this.setImageResource(R.drawable.action_lock_rotate);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on a first animation: when that ends, the icon is swapped and the animation passed to
     * the constructor starts. A caller can chain, for instance, a fade-out and a fade-in around
     * the swap.
     */
    public static final class RotateAnimationListener implements Animation.AnimationListener {
        private Animation animation;
        private RotateActionView view;

        public RotateAnimationListener(RotateActionView view, Animation animation) {
            this.view = view;
            this.animation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                if (view.rotationEnabled) {
                    view.setBackgroundResource(R.drawable.corner_background);
                    view.setImageResource(R.drawable.action_rotate);
                } else {
                    view.setBackgroundResource(R.drawable.corner_background_yellow);
                    view.setImageResource(R.drawable.action_lock_rotate);
                }
                view.startAnimation(this.animation);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
