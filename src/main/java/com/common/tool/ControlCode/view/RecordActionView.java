/*
 * Shows a screen-record icon whose look and click behaviour depend on whether
 * ScreenRecorderActivity.a is zero. When it is zero, the icon is plain, and a tap asks
 * EdgeActivity for the record-screen permission with a RecordActionTask built around this view.
 * Otherwise the icon is red and blinks, and a tap broadcasts the stop action and restores the
 * plain icon.
 */
package com.common.tool.ControlCode.view;

import android.arch.lifecycle.s;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import net.yrom.screenrecorder.ScreenRecorderActivity;

public class RecordActionView extends ImageViewClickAnimation implements View.OnClickListener {



    public RecordActionView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public RecordActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public RecordActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(ScreenRecorderActivity.a == 0){
            this.setImageResource(R.drawable.action_record);
        }else{
            this.setImageResource(R.drawable.action_record_red);
            // Fades between full and 10% opacity, 688 ms each way and reversing forever, so one
            // full pulse takes 1376 ms.
            Animation blinkAnimation = new AlphaAnimation(1.0f, 0.1f);
            blinkAnimation.setDuration(688);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.startAnimation(blinkAnimation);
        }
    }

    @Override
    public void onClick(View v) {

        if(ScreenRecorderActivity.a == 0){
            // Below API 21 the tap ends here after the s.a call with this message, and no
            // permission is requested.
            if(Build.VERSION.SDK_INT < 21) {
                s.a("Screenshot support beyond Android 5.0");
                return;
            }
            EdgeActivity edge = ((EdgeActivity) getContext());
            RecordActionTask recordLauncher = new RecordActionTask(this);

            edge.requestRecordScreenPermission(recordLauncher,NoOpRunnable3.INSTANCE,NoOpRunnable4.INSTANCE,false,true);
        }else{
            // setPackage limits the broadcast to receivers in this app's own package.
            Intent intent = new Intent("net.yrom.screenrecorder.action.STOP").setPackage(getContext().getPackageName());
            ((EdgeActivity) getContext()).sendBroadcast(intent);
            this.setImageResource(R.drawable.action_record);
            // Ends the blink started in onAttachedToWindow, so the plain icon stays still.
            this.clearAnimation();

        }


    }
}
