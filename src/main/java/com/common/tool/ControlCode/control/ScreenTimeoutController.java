package com.common.tool.ControlCode.control;

import android.content.Context;
import android.provider.Settings;

/**
 * Sets the screen-off timeout from the option index of the timeout grid.
 */
public final class ScreenTimeoutController {
    /** 30 s, 1 min, 2 min, 5 min, 10 min, 30 min. */
    private static final int[] TIMEOUTS = {30000, 60000, 120000, 300000, 600000, 1800000};
    private Context context;

    public ScreenTimeoutController(Context context) {
        this.context = context;
    }

    public final void setTimeout(int index) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
