/*
 * Shows a sync toggle icon whose opacity tracks ContentResolver's master auto-sync setting. It is
 * fully opaque when sync is on and dims to 0.3 over 300 ms when off, checked each time the view is
 * attached.
 */
package com.common.tool.ControlCode.view;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.control.SyncController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class SyncActionView extends ImageViewClickAnimation {
    public boolean syncEnabled = false;
    public SyncController controller;

    public SyncActionView(Context context) {
        super(context);
        initController(context);
    }

    public SyncActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public SyncActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController(context);
    }

    private void initController(Context context) {
        try {
            controller = new SyncController(context);
            // Read once here; onAttachedToWindow reads the setting again instead of using this
            // field.
            syncEnabled = ContentResolver.getMasterSyncAutomatically();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // A null controller, left by an exception during construction, also gives the dimmed
            // look, whatever the sync setting.
            if (controller == null || !ContentResolver.getMasterSyncAutomatically()) {
                this.animate().setDuration(300).alpha(0.3f).start();
            } else {
                this.animate().setDuration(300).alpha(1.0f).start();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
