/*
 * An image button that holds an AirplaneController and sets its own opacity from it on each attach
 * to a window. It fades to 30% opacity when the controller is missing or reports disabled, and to
 * full opacity otherwise.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.control.AirplaneController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class AirplaneActionView extends ImageViewClickAnimation {
    /**
     * Stays null if init throws while constructing it; onAttachedToWindow checks for that.
     */
    public AirplaneController controller;
    /**
     * A snapshot taken once at construction; onAttachedToWindow does not update it.
     */
    public boolean connected = false;

    public AirplaneActionView(final Context context) {
        super(context);
        init(context);
    }

    public AirplaneActionView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirplaneActionView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        try {
            controller = new AirplaneController(context);
            connected = controller.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // isEnabled is queried again here, so the 300 ms fade reflects the state at attach
            // time, not the constructor snapshot.
            if (controller != null && controller.isEnabled()) {
                this.animate().setDuration(300).alpha(1f).start();
            } else {
                this.animate().setDuration(300).alpha(0.3f).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
