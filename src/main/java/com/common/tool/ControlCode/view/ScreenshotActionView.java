/*
 * Starts a screenshot on tap by asking EdgeActivity for storage permission. The three callbacks
 * are ScreenshotTask, ScreenshotTaskB and ScreenshotTaskC, each built around this view. A busy
 * flag makes repeated taps do nothing until it is cleared.
 */
package com.common.tool.ControlCode.view;

import android.arch.lifecycle.s;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edge8.EdgeActivity;

public class ScreenshotActionView extends ImageViewClickAnimation implements View.OnClickListener {
    /**
     * Within this class only onAttachedToWindow clears it, so after one tap, further taps are
     * ignored until the view is attached again.
     */
    private boolean busy = false;
    public ScreenshotActionView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ScreenshotActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ScreenshotActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        busy = false;
    }

    @Override
    public void onClick(View v) {
        if(busy) return;
        busy = true;
        // Below API 21 the tap ends here after the s.a call, with busy still set.
        if(Build.VERSION.SDK_INT < 21) {
            s.a("Screenshot support beyond Android 5.0");
            return;
        }
        EdgeActivity edge = ((EdgeActivity) getContext());
        ScreenshotTask launcher = new ScreenshotTask(this);
        ScreenshotTaskB failure = new ScreenshotTaskB(this);
        ScreenshotTaskC finish = new ScreenshotTaskC(this);
        edge.requestStoragePermission(launcher,failure,finish,false,true);
    }
}
