/*
 * A button that plays two animations one after another on tap and then asks the system to open a
 * still-image camera app. The launch runs only from the end callback of the second animation. Any
 * exception from starting the activity is ignored, so when no app handles the action nothing
 * visible happens.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edgelighting.R;

public class CameraActionView extends ImageViewClickAnimation implements View.OnClickListener {
    Context context;

    public CameraActionView(Context context) {
        super(context);
        init(context);
    }

    public CameraActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * It is static and takes the view so the nested anonymous listeners can call it with
     * CameraActionView.this. NEW_TASK allows starting from a context that is not an activity.
     */
    static void openCamera(CameraActionView view) {
        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both animations are loaded again on every tap. The second is started only after the
        // first ends, so the camera opens after both have played.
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
                        openCamera(CameraActionView.this);
                    }
                });
                startAnimation(animation2);
            }
        });
        startAnimation(animation);
    }
}
