/*
 * Reports whether auto-rotate is on by reading Settings.System.ACCELEROMETER_ROTATION; only 1
 * counts as on, and a missing setting counts as off.
 */
package com.common.tool.ControlCode.control;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the auto-rotate setting (accelerometer_rotation, 1 = on).
 */
public final class RotationController {
    public Context context;

    public RotationController(Context context) {
        this.context = context;
    }

    public final boolean isAutoRotateEnabled() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
