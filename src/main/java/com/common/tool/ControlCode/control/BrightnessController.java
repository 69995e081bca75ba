/*
 * Reads and writes screen brightness and its automatic mode through Settings.System. Reads fall
 * back to defaults when a setting is absent. Writes swallow any exception, such as a missing write
 * grant, print the trace and leave the setting as it was.
 */
package com.common.tool.ControlCode.control;

import android.content.Context;
import android.provider.Settings;

/**
 * Screen brightness (0..255) and its automatic mode through Settings.System; writing needs the
 * WRITE_SETTINGS grant, which the callers ask for first.
 */
public final class BrightnessController {
    private Context context;

    public BrightnessController(Context context) {
        this.context = context;
    }

    public final int getBrightness() {
        // 128 is returned only when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public final void setBrightness(int brightness) {
        try {
            // The value is written as given; nothing here clamps it to a range.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isAutoBrightness() {
        // A missing mode counts as manual, so the result is then false.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public final void setAutoBrightness(boolean auto) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
