/*
 * Shows a Wi-Fi icon that is fully opaque when WifiController's wifiManager reports Wi-Fi enabled,
 * and fades to 0.3 opacity over 300 ms otherwise. The check runs each time the view is attached.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.control.WifiController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class WifiActionView extends ImageViewClickAnimation {

    public boolean wifiEnabled = false;
    public WifiController controller;

    public WifiActionView(Context context) {
        super(context);
        initController(context);
    }

    public WifiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public WifiActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController(context);
    }

    private void initController(Context context) {
        controller = new WifiController(context);
        // Captured once at construction; no exception is caught, so a failure here escapes the
        // constructor.
        wifiEnabled = controller.wifiManager.isWifiEnabled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(controller == null || !controller.wifiManager.isWifiEnabled()) {
        	this.animate().setDuration(300).alpha(0.3f).start();
        } else {
        	this.animate().setDuration(300).alpha(1.0f).start();
        }

    }
}
