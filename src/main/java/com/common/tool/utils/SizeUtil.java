/*
 * Keeps display density and width in static fields, which stay at 1 and 480 px until reset is
 * called.
 */
package com.common.tool.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for the weather screens; reset(context) reads the display's metrics. */
public class SizeUtil {
    private static float density = 1f;
    private static int screenWidth = 480;

    public static void reset(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    public static int dip2px(int dip) {
        // Rounds by adding 0.5 before truncating: 5 dip at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }
}
