package com.airbnb.lottie.e;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's own screen and time helper, kept under this name because the code calls it as
 * {@code com.airbnb.lottie.e.a_2}: {@code init(Context)} once at start, then screen sizes and times.
 */
public class a_2 {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The screen width in pixels. */
    public static int screenWidthPx() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(float dp) {
        return com.common.EdgeWallpaperUtils.dpToPx(context, dp);
    }

    /** The status bar's height in pixels (0 when the system names none). */
    public static int statusBarHeightPx() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A duration in milliseconds in the pattern, for example "mm:ss" gives "01:05" for 65000. */
    public static String formatDuration(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
