/*
 * A button that plays a two-step tap animation and then fires the system set-alarm intent so a
 * clock app can open its alarm screen. Tapping starts the first animation, its end starts the
 * second, and the second's end calls openAlarm with this view. Long presses return false and are
 * not consumed.
 */
package com.common.tool.ControlCode.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

public class ClockActionView extends ImageViewClickAnimation implements View.OnClickListener, View.OnLongClickListener {
    Context context;

    public ClockActionView(Context context) {
        super(context);
        init(context);
    }

    public ClockActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Sends ACTION_SET_ALARM with no extras, and NEW_TASK allows launching from a context that is
     * not an activity. Only ActivityNotFoundException is caught, so a missing handler is silent
     * but other exceptions propagate.
     */
    static void openAlarm(ClockActionView view) {
        try
        {
            final Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.context.startActivity(intent);
        }
        catch (final ActivityNotFoundException anf)
        {
            // Do nothing
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap loads new animations. The alarm intent is sent only when the second animation
        // ends.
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
                        openAlarm(ClockActionView.this);
                    }
                });
                startAnimation(animation2);
            }
        });
        startAnimation(animation);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false means the long press is not marked as handled.
        return false;
    }
}
