/*
 * A button that plays the same two-step tap animation and then opens BadgeTabExampleActivity.
 * Tapping starts the first animation, its end starts the second, and the second's end calls
 * openCleaner with this view. A long-press listener is registered but returns false, so it does
 * not claim the press.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

public class CleanActionView extends ImageViewClickAnimation implements View.OnClickListener, View.OnLongClickListener {
    Context context;

    public CleanActionView(Context context) {
        super(context);
        init(context);
    }

    public CleanActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * An explicit intent to an activity class in the app, started from the stored context with no
     * NEW_TASK flag. Any exception is printed and otherwise ignored.
     */
    static void openCleaner(CleanActionView view) {
        try {
            Intent intent;
            intent = new Intent(view.context, BadgeTabExampleActivity.class);
            view.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The second animation and the launch are chained through end callbacks. New Animation
        // objects are loaded on every tap.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ao);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.ai);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        openCleaner(CleanActionView.this);
                    }
                });
                startAnimation(animation2);
            }
        });
        startAnimation(animation);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unhandled for the framework.
        return false;
    }

}
