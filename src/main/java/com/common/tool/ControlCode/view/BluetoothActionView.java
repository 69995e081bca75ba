/*
 * Works like AirplaneActionView but with a BluetoothController: on each attach it fades to full
 * opacity when Bluetooth reports enabled and to 30% otherwise. The enabled state is also stored
 * once at construction in connected.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.control.BluetoothController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class BluetoothActionView extends ImageViewClickAnimation {
    /**
     * Set from the controller in init and not updated on attach.
     */
    public boolean connected;
    public BluetoothController controller;

    public BluetoothActionView(final Context context) {
        super(context);
        connected = false;
        init(context);
    }

    public BluetoothActionView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        connected = false;
        init(context);
    }

    public BluetoothActionView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        connected = false;
        init(context);
    }

    private void init(final Context context) {
        // There is no try/catch here, so an exception from the controller constructor propagates
        // out of the view constructor.
        this.controller = new BluetoothController(context);
        this.connected = this.controller.isEnabled();
        Object[] objArr = new Object[1];
        objArr[0] = Boolean.valueOf(this.connected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or disabled controller fades to 0.3; an enabled one fades to 1.0, over 300 ms.
        if (this.controller == null || !this.controller.isEnabled()) {
            animate().setDuration(300).alpha(0.3f).start();
        } else {
            animate().setDuration(300).alpha(1.0f).start();
        }
    }
}
