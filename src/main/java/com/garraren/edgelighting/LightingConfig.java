/*
 * Holds process-wide settings as mutable public static fields that the lighting view, adapters and
 * overlay manager read and overwrite, plus one API-level check.
 */
package com.garraren.edgelighting;

import android.graphics.Color;
import android.os.Build;

public final class LightingConfig {
    public static String NEW_NOTIFICATION_ACTION = "new_notification";
    public static String ROUND_CORNER_ACTION = "ROUND_CORER_CHANGE";
    public static String FOREHEAD_ACTION = "FOREHEAD_CHANGE";
    public static boolean enabled = false;
    public static boolean wakeScreen = true;
    public static boolean stripEnabled = false;
    public static boolean topEnabled = true;
    public static boolean bottomEnabled = true;
    public static boolean rightEnabled = true;
    public static boolean leftEnabled = true;
    public static int stripColor = Color.BLACK;
    public static float stripWidth = 15.0f;
    public static boolean cornerStripEnabled = false;
    public static int cornerStripColor = Color.BLACK;
    public static int selectedTheme = 0;
    public static int colorA = Color.RED;
    public static int colorB = Color.GREEN;
    /**
     * In pixels once EdgeLightingView has scaled the stored line size by display density.
     */
    public static float strokeWidth = 10;
    /**
     * Sets both the animator's cycle length and how long WindowOverlayManager keeps the edge view
     * shown.
     */
    public static int animDurationMs = 5000;
    /**
     * Stays 0 until an EdgeLightingView sets it to three stroke widths.
     */
    public static float cornerRadius = 0f;

    /**
     * True on API level 22 and above.
     */
    public static boolean isLollipopMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
