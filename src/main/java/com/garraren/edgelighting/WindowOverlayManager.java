/*
 * Keeps one shared instance that puts three views on screen as system overlay windows, all using
 * one set of layout parameters: the animated edge lighting view, a strip view and a corner strip
 * view. Each show method adds its view only while its shown flag is false, and each hide method
 * removes it only while the flag is true, so repeated calls do not add or remove twice. showEdge
 * builds a fresh EdgeLightingView each time, may briefly wake the screen, and schedules hideEdge
 * after one animation cycle. Every failure is printed and swallowed.
 */
package com.garraren.edgelighting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.common.ui.CornerMaskView;
import com.common.ui.NotchFrameLayout;

public class WindowOverlayManager {
    private static final String TAG = WindowOverlayManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile WindowOverlayManager instance;
    private Context context;
    private EdgeLightingView edgeView;
    private WindowManager windowManager;
    private CornerMaskView stripView;
    private NotchFrameLayout cornerStripView;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;
    private boolean edgeShown = false;
    private int screenHeight = 0;
    private SharedPreferences prefs;
    private boolean stripShown = false;
    private boolean cornerStripShown = false;

    /**
     * Only the first caller's context is kept; later arguments are ignored once the instance
     * exists.
     */
    public static WindowOverlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WindowOverlayManager.class) {
                if (instance == null) {
                    instance = new WindowOverlayManager(context);
                }
            }
        }

        return instance;
    }

    private WindowOverlayManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.prefs = ((EasyController) this.context.getApplicationContext()).prefs;
        this.layoutParams = new WindowManager.LayoutParams();
        // The no-argument Handler binds to the constructing thread's looper, so the first
        // getInstance call needs a looper thread, and the delayed hideEdge runs on that thread.
        this.handler = new Handler();
        // The format passed here is replaced below, as are the width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 1);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= 19) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the computed full screen height, including the navigation bar when present,
        // rather than MATCH_PARENT.
        this.layoutParams.height = computeScreenHeight();
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Together these flags let touches and focus pass through to the apps beneath and allow
        // the window to extend over the system bar areas.
        this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Created once and reused across show and hide calls, unlike the edge view.
        this.stripView = new CornerMaskView(this.context.getApplicationContext());
        this.cornerStripView = new NotchFrameLayout(this.context.getApplicationContext());
    }

    public final void showEdge() {
        try {
            if (LightingConfig.enabled && !edgeShown) {
                // A new view each time rereads preferences and restarts the animation from its
                // start value.
                edgeView = new EdgeLightingView(context.getApplicationContext());
                windowManager.addView(edgeView, layoutParams);
                edgeShown = true;
                if (LightingConfig.wakeScreen) {
                    try {
                        PowerManager powerManager = (PowerManager) EasyController.getInstance().getSystemService(Context.POWER_SERVICE);
                        // Only when the screen is off, a bright wake lock with
                        // ACQUIRE_CAUSES_WAKEUP turns it on; the lock is given a 1000 ms timeout
                        // and released straight after acquiring.
                        if (!powerManager.isScreenOn()) {
                            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                            wakeLock.acquire(1000);
                            wakeLock.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Hides after one animation cycle, e.g. 5000 ms at speed 5.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideEdge();
                    }

                }, LightingConfig.animDurationMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideEdge() {
        try {
            if (edgeShown) {
                // The flag is cleared before removeView, so a failed removal still leaves the view
                // marked hidden.
                edgeShown = false;
                windowManager.removeView(edgeView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the height cached under key_screen_height. Only when that is missing or not positive
     * does it compute heightPixels plus the navigation bar height when config_showNavigationBar is
     * true, e.g. 1920 + 126 = 2046, and store the result with a synchronous commit.
     */
    public final int computeScreenHeight() {
        screenHeight = prefs.getInt("key_screen_height", 0);
        if (screenHeight <= 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // This variable accumulates the total height.
            int statusBarHeight = screenHeight;
            boolean hasNavigationBar = false;
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = context.getResources().getBoolean(id);
            }
            if (hasNavigationBar) {
                int rid = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationBarHeight = 0;
                navigationBarHeight = context.getResources().getDimensionPixelSize(rid);
                statusBarHeight += navigationBarHeight;
            }
            screenHeight = statusBarHeight;
            prefs.edit().putInt("key_screen_height", screenHeight).commit();
        }
        return screenHeight;
    }

    /**
     * Pushes the current colour, width and enabled edges into the strip view on every call. It
     * then adds the view if stripEnabled is set and the view is not yet shown, or removes it
     * otherwise, so calling again while shown only refreshes the settings.
     */
    public final void showStrip() {
        try {
            stripView.setColor(LightingConfig.stripColor);
            stripView.setRadius(LightingConfig.stripWidth);
            // Edge order is top, right, bottom, left.
            stripView.setCorners(new boolean[]{LightingConfig.topEnabled, LightingConfig.rightEnabled, LightingConfig.bottomEnabled, LightingConfig.leftEnabled});
            stripView.setDebug(LightingConfig.topEnabled && LightingConfig.rightEnabled && LightingConfig.bottomEnabled && LightingConfig.leftEnabled);
            if (LightingConfig.stripEnabled) {
                try {
                    if (!stripShown) {
                        windowManager.addView(stripView, layoutParams);
                        stripShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hideStrip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideStrip() {
        try {
            if (stripShown) {
                stripShown = false;
                windowManager.removeView(stripView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showStrip, with the tint colour and selected theme index applied before
     * adding or removing.
     */
    public final void showCornerStrip() {
        try {
            cornerStripView.setTintColor(LightingConfig.cornerStripColor);
            cornerStripView.showImage(LightingConfig.selectedTheme);
            if (LightingConfig.cornerStripEnabled) {
                try {
                    if (!cornerStripShown) {
                        windowManager.addView(cornerStripView, layoutParams);
                        cornerStripShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hideCornerStrip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public final void hideCornerStrip() {
        try {
            if (cornerStripShown) {
                cornerStripShown = false;
                windowManager.removeView(cornerStripView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
