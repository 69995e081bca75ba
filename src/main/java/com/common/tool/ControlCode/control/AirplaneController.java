package com.common.tool.ControlCode.control;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads airplane mode; switching it is left to the system settings page.
 */
public final class AirplaneController {
    public Context context;

    public AirplaneController(Context context) {
        this.context = context;
    }

    public final boolean isEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
