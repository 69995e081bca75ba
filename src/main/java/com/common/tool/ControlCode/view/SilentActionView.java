/*
 * Shows a silent-mode icon backed by a VolumeController. On attach, the icon follows
 * controller.isSilent(). SilentAnimationListener later picks it from the public silenced field,
 * which is read once at construction.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.common.tool.ControlCode.control.VolumeController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

public class SilentActionView extends ImageViewClickAnimation {
    public Context context;
    public boolean silenced = false;
    public VolumeController controller;

    public SilentActionView(Context context) {
        super(context);
        initController(context);
    }

    public SilentActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public SilentActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController(context);
    }

    /**
     * No exception is caught here, so a failure in VolumeController or isSilent escapes the
     * constructor.
     */
    private void initController(Context context) {
        this.context = context;
        controller = new VolumeController(context);
        silenced = controller.isSilent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queries the controller again rather than using silenced, so the icon matches the ringer
        // state at attach time.
        if(controller != null && controller.isSilent()) {
            this.setImageResource(R.drawable.action_silent_on);
        } else {
            this.setImageResource(R.drawable.action_silent);
        }

    }

    /**
     * When the animation it listens to ends, it swaps the icon according to silenced and starts
     * the animation passed to its constructor. A caller can chain an out and an in animation
     * around the swap; exceptions are printed and swallowed.
     */
    public static final class SilentAnimationListener implements Animation.AnimationListener {
        private Animation animation;
        private SilentActionView view;

        public SilentAnimationListener(SilentActionView view, Animation animation) {
            this.animation = animation;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {

                if (view.silenced) {
                    view.setImageResource(R.drawable.action_silent_on);
                } else {
                    view.setImageResource(R.drawable.action_silent);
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
