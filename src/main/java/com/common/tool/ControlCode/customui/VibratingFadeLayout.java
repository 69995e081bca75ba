/*
 * A ConstraintLayout that plays an enter or exit animation and switches its enabled state whenever
 * its visibility really changes, and vibrates briefly on becoming visible. init loads both
 * animations and registers this object as their listener, so the end of either one clears the
 * view's animation. setVisibility chooses the path by comparing the requested visibility with the
 * current one.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvilin.edgelighting.R;

public class VibratingFadeLayout extends ConstraintLayout implements Animation.AnimationListener {
    private String tag = "ConstraintLayoutFade";
    private Animation showAnimation;
    private Animation hideAnimation;
    private Vibrator vibrator;


    public VibratingFadeLayout(Context context) {
        super(context);
        init(context);
    }

    public VibratingFadeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VibratingFadeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The vibrator is fetched once per instance and used later by the path that makes the view
        // visible.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.ag);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.al);

        // With this object as the listener, both animations end in onAnimationEnd below.
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Detaches the finished animation from the view once it completes.
        this.clearAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Requests for the current visibility skip animation, the enabled change and vibration,
        // and only pass through to super.
        if (getVisibility() == visibility) {
            super.setVisibility(visibility);
        } else if (visibility != VISIBLE) {
            // disable the whole view while it is hidden
            setEnabled(false);
            // Both INVISIBLE and GONE take this branch. The hide animation is started before
            // super.setVisibility is called.
            if (hideAnimation != null)
                this.startAnimation(hideAnimation);
            super.setVisibility(visibility);
        } else {
            // Any change to VISIBLE re-enables the view, starts the show animation, applies
            // visibility, then vibrates.
            setEnabled(true);

            if (showAnimation != null)
                this.startAnimation(showAnimation);

            super.setVisibility(visibility);

            try {
                // A new thread runs the 38 ms vibration on each reveal. Any Throwable raised while
                // creating or starting the thread is swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        vibrator.vibrate(38);
                    }
                }).start();
            } catch (Throwable e) {
            }
        }
    }
}
