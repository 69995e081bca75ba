/*
 * A background service that keeps floating overlay windows on screen: one movable edge handle, or
 * in gesture mode four thin strips along the edges, that opens the edge panel activity on a tap or
 * swipe. It also shows three coloured wave strips along the bottom, right and left edges while the
 * phone rings or a wave preview runs. onCreate loads settings from shared preferences into static
 * fields of EdgeWallpaperUtils and LightingConfig, builds the window params, inflates the views,
 * attaches the touch listener and registers a broadcast receiver. The windows are first added when
 * RefreshHandler handles the refresh queued by onStart. Position, handle side and visibility are
 * shared through edgeParams and static fields with the touch and animation listeners, and every
 * position change is written back to preferences.
 */
package com.fenvilin.edge8;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;
import com.common.activity.IconSettingActivity;
import com.common.data.app.EasyController;
import com.common.ui.DynamicWave;
import com.nineoldandroids.animation.ValueAnimator;
import com.garraren.edgelighting.LightingConfig;
import com.garraren.edgelighting.WindowOverlayManager;
import com.fenvilin.edge8.daemon.DaemonService;
import com.fenvilin.edge8.daemon.JobService;
import com.fenvilin.edgelighting.R;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EdgePeopleService extends Service {

    /**
     * Shared palette indexed by stored colour positions (color_list_i,
     * color_notification_position, color_edge_position_for_edge); getContactColor treats position
     * 6 as a request for a custom colour instead of this table.
     */
    public static int[] colors = new int[]{
            -955103, -1396735, -9392626, -16732001, -15750429, -971158,
            -1, -1396735, -9392626, -16732001, -15750429, -971158,
            -1, -6543440, -12758069
    };
    /**
     * The only message code RefreshHandler acts on; scheduleRefresh empties the queue before
     * sending it, so at most one refresh is pending.
     */
    private static final int REFRESH_MESSAGE = 256;
    /**
     * Window params of the floating handle; with LEFT|TOP gravity x and y are pixel offsets from
     * the top-left corner. Drags, snaps and restores change them, and clampAndSavePosition bounds
     * and stores them.
     */
    WindowManager.LayoutParams edgeParams; // 边缘移动
    WindowManager windowManager;
    /**
     * Editor owned by the application object; every save in this service uses commit, which writes
     * synchronously on the calling thread.
     */
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences preferences;
    /**
     * Anchor bar images for the right, left, bottom and top handle sides; updateEdgeView picks one
     * by handleSide.
     */
    private Drawable anchorDrawable;
    private Drawable anchorLeftDrawable;
    private Drawable anchorBottomDrawable;
    private Drawable anchorTopDrawable;
    private Drawable edgeIconDrawable;
    private Drawable touchRightDrawable;
    /**
     * Root of the floating handle window; it holds the bar image (p9), the circle image (p_) and
     * the icon image (pa), and only the one for the current handle type is visible.
     */
    View edgeRootView;
    private View leftHandleView; // 左边手势
    private View rightHandleView; // 右边手势
    private View bottomHandleView; // 底部手势
    private View topHandleView; // 顶部手势
    /**
     * The visible one of those three images; set by updateEdgeView and RefreshHandler and used as
     * the target of the entrance animation.
     */
    private ImageView currentEdgeImage;
    private View bottomNotifView; // 底部通知
    private View rightNotifView; // 右边栏通知
    private View leftNotifView; // 左边通知
    /**
     * Top inset read from the visible display frame in onCreate, or edgeInset when that reads 0;
     * placeEdgeAt and dragEdgeTo subtract it from raw y.
     */
    int statusBarHeight; // 状态栏高度
    /**
     * 30 times the value from a_3.density, rounded by adding 0.5 before truncation; e.g. a value
     * of 3.0 gives 90.5, stored as 90.
     */
    int edgeInset; // 边缘插页

    /**
     * Each of these three flags is set only after its addView succeeds and cleared when that view
     * is removed; adds are skipped while it is set.
     */
    public boolean rightNotifShown = false; // 右边通知
    public boolean leftNotifShown = false; // 左边通知
    public boolean bottomNotifShown = false; // 底部通知
    private RefreshHandler refreshHandler = null; // 刷新handler
    /**
     * Set after RefreshHandler has added all five handle windows. Until then each refresh removes
     * and re-adds them instead of updating them, and onDestroy removes them only when this is set.
     */
    private boolean windowsAdded = false; // 添加窗口
    /**
     * scheduleRefresh sends nothing while this is false; onStart sets it and onDestroy clears it.
     */
    private boolean serviceActive = true;
    /**
     * Updated by onConfigurationChanged; while true, refreshes hide the handle and the gesture
     * strips.
     */
    private boolean landscape = false;
    private WindowManager.LayoutParams rightTouchParams;
    private WindowManager.LayoutParams leftTouchParams;
    private WindowManager.LayoutParams bottomTouchParams;
    private WindowManager.LayoutParams topTouchParams;
    private WindowManager.LayoutParams fullscreenParams;
    private WindowManager.LayoutParams bottomNotifParams;
    private WindowManager.LayoutParams rightNotifParams;
    private WindowManager.LayoutParams leftNotifParams;
    private EdgeEventReceiver screenReceiver; // 广播接收

    /**
     * Uses startService below API 26 and startForegroundService from 26; a refused start is
     * printed and swallowed, so the caller carries on.
     */
    public static void startEdgeService(Context context) {
        try {
            Intent intent = new Intent(context, EdgePeopleService.class);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay window type by API level: TYPE_APPLICATION_OVERLAY from 26, TYPE_PHONE on 25, on 24
     * TYPE_PHONE for two manufacturers and TYPE_TOAST for all others, TYPE_TOAST on 19 to 23, and
     * TYPE_PHONE below 19. Every LayoutParams built in onCreate takes its type from here.
     */
    private static int getWindowType() {
        if (Build.VERSION.SDK_INT >= 26)
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else if (Build.VERSION.SDK_INT >= 25)
            return WindowManager.LayoutParams.TYPE_PHONE;
        else if (Build.VERSION.SDK_INT >= 24) {
            // equals is case-sensitive, so the manufacturer string must match exactly.
            if ("Xiaomi".equals(Build.MANUFACTURER) || "vivo".equals(Build.MANUFACTURER)) {
                return WindowManager.LayoutParams.TYPE_PHONE;
            } else
                return WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= 19)
            return WindowManager.LayoutParams.TYPE_TOAST;
        else
            return WindowManager.LayoutParams.TYPE_PHONE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can start this service but cannot bind to it.
        return null;
    }

    // 获取联系人颜色
    public final int getContactColor(String str) {
        // Returns the wave colour for a caller number, or 0xffffffff when the number is null,
        // matches no contact, or the contact is in no category. The first category whose contactId
        // matches and whose name is non-empty wins. White (-1, the same bits as 0xffffffff)
        // is also the no-match value, so callers cannot tell a white contact from an unknown one.
        String findContactIdByNumber;
        // The contact lookup runs only for a non-null number, and it scans the whole phone table
        // on the caller's thread.
        if (!(str == null || (findContactIdByNumber = findContactIdByNumber(
                this, str)) == null)) {
            for (int i = 0; i < EdgeWallpaperUtils.peopleSlots.length; i++) {
                if (!(EdgeWallpaperUtils.peopleSlots[i] == null ||
                        EdgeWallpaperUtils.peopleSlots[i].contactId == null
                        || EdgeWallpaperUtils.peopleSlots[i].contactId.isEmpty())
                        && !(EdgeWallpaperUtils.peopleSlots[i].name == null
                        || EdgeWallpaperUtils.peopleSlots[i].name.isEmpty()
                        || !EdgeWallpaperUtils.peopleSlots[i].contactId.equals(
                        findContactIdByNumber))) {
                    // The slot's colour position defaults to i % 6; e.g. slot 8 gives 2, so slots
                    // without a stored position cycle through the first six palette entries.
                    int colorIndex = preferences.getInt("color_list_" + i, i % 6);
                    if (colorIndex != 6) {
                        return colors[colorIndex];
                    }
                    // Position 6 means custom: the ARGB value comes from color_value_custom_i,
                    // with colors[0] as the default.
                    return preferences.getInt("color_value_custom_" + i, colors[0]);
                }
            }
        }
        return 0xffffffff;
    }

    // 按电话号码查找联系人ID
    private static String findContactIdByNumber(Context context, String number) {
        Cursor cursor = null;
        try {
            // Reads every phone row with only contact_id and the number column (data1) and no
            // selection; matching is done below with PhoneNumberUtils.compare, which tolerates
            // formatting differences such as separators.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"contact_id", "data1"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // The first matching row wins, and its contact_id is returned as a string.
                    if (PhoneNumberUtils.compare(number, cursor.getString(1))) {
                        return cursor.getString(0);
                    }
                    cursor.moveToNext();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early return from inside the loop, so the cursor
            // is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


 /**
 Handler
 */

    final class RefreshHandler extends Handler {
        private EdgePeopleService service;

        /**
         * Handler() binds to the creating thread's looper; it is created in onCreate, so refreshes
         * run on the main thread.
         */
        public RefreshHandler() {
            this.service = EdgePeopleService.this;
        }

        @Override
        public void handleMessage(Message message) {
            // Only REFRESH_MESSAGE does any work; other codes go to the base Handler.
            if (message.what == REFRESH_MESSAGE) {
                try {
                    // Two modes: the floating handle (handleTypeGesture false), or the four gesture
                    // strips (handleTypeGesture true, pref edge_type_is_gesture).
                    if (!EdgeWallpaperUtils.handleTypeGesture) {
                        // 重新定位位置
                        service.restorePosition();
                        // When installed is set, or either the landscape flag or the current
                        // configuration says landscape, the handle is hidden.
                        if (EdgeWallpaperUtils.installed || service.landscape
                                || !service.isPortrait()) {
                            EdgePeopleService.this.edgeRootView.setVisibility(View.GONE);
                        } else {
                            // wasHidden decides whether to play the entrance animation, so
                            // refreshing a handle that is already visible does not replay it.
                            boolean wasHidden;
                            if (service.edgeRootView.getVisibility() == View.GONE) {
                                wasHidden = true;
                            } else {
                                wasHidden = false;
                            }
                            // 边缘图标显示
                            service.edgeRootView.setVisibility(View.VISIBLE);
                            EdgeWallpaperUtils.handleTypeCircle = service.preferences
                                    .getBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                            EdgeWallpaperUtils.handleTypePinkLove = service.preferences
                                    .getBoolean("edge_type_is_pink_love",
                                            EdgeWallpaperUtils.handleTypePinkLove);
                            ImageView imageView = (ImageView) service.edgeRootView.findViewById(R.id.p9);
                            ImageView imageView2 = (ImageView) service.edgeRootView.findViewById(R.id.p_);
                            ImageView imageView3 = (ImageView) service.edgeRootView.findViewById(R.id.pa);
                            if (!(imageView == null || imageView2 == null)) {
                                // Same priority as updateEdgeView: circle over pink-love, with the
                                // bar as the fallback.
                                if (EdgeWallpaperUtils.handleTypeCircle) {
                                    imageView.setVisibility(View.GONE);
                                    imageView2.setVisibility(View.VISIBLE);
                                    imageView3.setVisibility(View.GONE);
                                    service.currentEdgeImage = imageView2;
                                } else {
                                    if (EdgeWallpaperUtils.handleTypePinkLove) {
                                        imageView2.setVisibility(View.GONE);
                                        imageView.setVisibility(View.GONE);
                                        imageView3.setVisibility(View.VISIBLE);
                                        service.currentEdgeImage = imageView3;
                                    } else {
                                        imageView2.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView3.setVisibility(View.GONE);
                                        service.currentEdgeImage = imageView;
                                    }
                                }
                            }
                            if (wasHidden) {
                                if (EdgeWallpaperUtils.handleTypeCircle) {
                                    EdgePeopleService.slideInView(service.currentEdgeImage, 0, 60, 0, 0, 0);
                                } else {
                                    if (EdgeWallpaperUtils.handleTypePinkLove) {
                                        EdgePeopleService.slideInView(service.currentEdgeImage, 0, 60, 0, 0, 0);
                                    } else {
                                        EdgePeopleService.fadeInView(service.currentEdgeImage, 0);
                                    }
                                }
                                // With autoFadeHandle set, the handle starts fading down 1800 ms after
                                // appearing; message 0 is FADE_OUT.
                                if (EdgeWallpaperUtils.autoFadeHandle) {
                                    service.fadeHandler.removeCallbacksAndMessages(null);
                                    service.fadeHandler.sendEmptyMessageDelayed(0, 1800);
                                }
                            }
                        }
                        // Clamps the position and saves it back, so a stored value outside the
                        // current screen, such as a y above screenHeightPx, is pulled inside.
                        service.clampAndSavePosition(EdgePeopleService.this.edgeParams);
                    } else if (EdgeWallpaperUtils.installed || service.landscape
                            || !service.isPortrait()) {
                        service.rightHandleView.setVisibility(View.GONE);
                        service.leftHandleView.setVisibility(View.GONE);
                        service.bottomHandleView.setVisibility(View.GONE);
                        service.topHandleView.setVisibility(View.GONE);
                    } else {
                        service.rightHandleView.setVisibility(View.VISIBLE);
                        service.leftHandleView.setVisibility(View.VISIBLE);
                        service.bottomHandleView.setVisibility(View.VISIBLE);
                        service.topHandleView.setVisibility(View.VISIBLE);
                    }
                    // After the first add, a refresh only pushes the current params of all five
                    // windows; they share one try, so one failure skips the rest.
                    if (service.windowsAdded) {
                        try {
                            service.windowManager.updateViewLayout(EdgePeopleService.this.edgeRootView,
                                    EdgePeopleService.this.edgeParams);
                            service.windowManager.updateViewLayout(EdgePeopleService.this.rightHandleView,
                                    EdgePeopleService.this.rightTouchParams);
                            service.windowManager.updateViewLayout(EdgePeopleService.this.leftHandleView,
                                    EdgePeopleService.this.leftTouchParams);
                            service.windowManager.updateViewLayout(EdgePeopleService.this.bottomHandleView,
                                    EdgePeopleService.this.bottomTouchParams);
                            service.windowManager.updateViewLayout(EdgePeopleService.this.topHandleView,
                                    EdgePeopleService.this.topTouchParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // First refresh: earlier copies are removed, with failures for views not
                        // yet added printed and ignored, and then all five windows are added.
                        // windowsAdded is set only when every addView succeeds.
                        try {
                            service.windowManager.removeView(EdgePeopleService.this.edgeRootView);
                            service.windowManager.removeView(EdgePeopleService.this.rightHandleView);
                            service.windowManager.removeView(EdgePeopleService.this.leftHandleView);
                            service.windowManager.removeView(EdgePeopleService.this.bottomHandleView);
                            service.windowManager.removeView(EdgePeopleService.this.topHandleView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            service.windowManager.addView(EdgePeopleService.this.edgeRootView,
                                    EdgePeopleService.this.edgeParams);
                            service.windowManager.addView(EdgePeopleService.this.rightHandleView,
                                    EdgePeopleService.this.rightTouchParams);
                            service.windowManager.addView(EdgePeopleService.this.leftHandleView,
                                    EdgePeopleService.this.leftTouchParams);
                            service.windowManager.addView(EdgePeopleService.this.bottomHandleView,
                                    EdgePeopleService.this.bottomTouchParams);
                            service.windowManager.addView(EdgePeopleService.this.topHandleView,
                                    EdgePeopleService.this.topTouchParams);
                            service.windowsAdded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The new handle window then gets its along-edge position reloaded from
                        // preferences and pushed to it.
                        if (!EdgeWallpaperUtils.handleTypeGesture) {
                            service.restorePosition();
                            try {
                                service.windowManager.updateViewLayout(EdgePeopleService.this.edgeRootView,
                                        EdgePeopleService.this.edgeParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.handleMessage(message);
            }
        }
    }

 /**
 EdgeBroadcastReceiver
 */

    // 边缘事件接收
    final class EdgeEventReceiver extends BroadcastReceiver {
        private EdgePeopleService service;

        EdgeEventReceiver() {
            this.service = EdgePeopleService.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The action is compared with each handled action in turn, and the first match wins.
            String action = intent.getAction();
            // 通知接收
            if (action.equals(LightingConfig.NEW_NOTIFICATION_ACTION)) {
                // Edge lighting for a new notification appears only in portrait; the round-corner
                // and forehead actions below show their strips in either orientation.
                if (EdgePeopleService.this.isPortrait()) {
                    WindowOverlayManager.getInstance(
                            EdgePeopleService.this.getApplicationContext()).showEdge();
                }
            } else if (action.equals(LightingConfig.ROUND_CORNER_ACTION)) {
                WindowOverlayManager.getInstance(
                        EdgePeopleService.this.getApplicationContext()).showStrip();
            } else if (action.equals(LightingConfig.FOREHEAD_ACTION)) {
                WindowOverlayManager.getInstance(
                        EdgePeopleService.this.getApplicationContext()).showCornerStrip();
            } else if (!intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                // 显示边缘、隐藏边缘、配置更改
                if (intent.getAction().equals("com.smart.show_edge")
                        || intent.getAction().equals("com.smart.hide_edge")
                        || intent.getAction().equals(
                        "android.intent.action.CONFIGURATION_CHANGED")) {
                    EdgePeopleService.this.scheduleRefresh();
                } else if (intent.getAction().equals("com.edgevendor.edge.wave_preview")) {
                    // The preview follows the ringing path of phoneStateListener with a null
                    // number and shows the wave windows enabled by lightBottom, lightRight and
                    // lightLeft until wave_preview_end removes them.
                    try {
                        if (EdgeWallpaperUtils.edgeNotificationEnabled) {
                            // With a null number this is always the 0xffffffff fallback, so the
                            // preview always uses colors[notificationColorIndex] from
                            // color_notification_position.
                            int contactColor = getContactColor(null);
                            DynamicWave bottomWave = (DynamicWave) bottomNotifView.findViewById(R.id.acj);
                            // waveSide gives each DynamicWave its edge: 0 for the bottom view, 1
                            // for the right, 2 for the left.
                            bottomWave.waveSide = 0;
                            DynamicWave rightWave = (DynamicWave) rightNotifView.findViewById(R.id.acj);
                            rightWave.waveSide = 1;
                            DynamicWave leftWave = (DynamicWave) leftNotifView.findViewById(R.id.acj);
                            leftWave.waveSide = 2;
                            // Rereads the colour position so the preview uses the stored value
                            // rather than the one loaded in onCreate.
                            EdgeWallpaperUtils.notificationColorIndex = preferences
                                    .getInt("color_notification_position", EdgeWallpaperUtils.notificationColorIndex);
                            if (contactColor == 0xffffffff) {
                                contactColor = colors[EdgeWallpaperUtils.notificationColorIndex];
                            }
                            bottomWave.setWaveColor(contactColor);
                            rightWave.setWaveColor(contactColor);
                            leftWave.setWaveColor(contactColor);
                            bottomWave.startWave();
                            rightWave.startWave();
                            leftWave.startWave();

                            EdgeWallpaperUtils.notificationStrokeWidth = preferences
                                    .getInt("notifaction_width", EdgeWallpaperUtils.notificationStrokeWidth);
                            // 底部通知
                            if (EdgeWallpaperUtils.lightBottom && !bottomNotifShown) {
                                // Strip thickness is three times notificationStrokeWidth; e.g. a
                                // stored notifaction_width of 5 gives a 15 px strip.
                                bottomNotifParams.height = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                                try {
                                    // If addView fails, the view is removed with its own failure
                                    // ignored and the flag stays false, so the next ringing or
                                    // preview tries again.
                                    windowManager.addView(bottomNotifView, bottomNotifParams);
                                    bottomNotifShown = true;
                                } catch (Exception e) {
                                    try {
                                        windowManager.removeView(bottomNotifView);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // 右边通知
                            if (EdgeWallpaperUtils.lightRight && !rightNotifShown) {
                                rightNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                                try {
                                    windowManager.addView(rightNotifView, rightNotifParams);
                                    rightNotifShown = true;
                                } catch (Exception e) {
                                    try {
                                        windowManager.removeView(rightNotifView);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // 左边通知
                            if (EdgeWallpaperUtils.lightLeft && !leftNotifShown) {
                                leftNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                                try {
                                    windowManager.addView(leftNotifView, leftNotifParams);
                                    leftNotifShown = true;
                                } catch (Exception e) {
                                    try {
                                        windowManager.removeView(leftNotifView);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            EdgeWallpaperUtils.ratingShown = preferences
                                    .getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("com.edgevendor.edge.wave_preview_end")) {
                    removeNotifWindows();
                } else if (!"android.intent.action.SCREEN_OFF".equals(action)
                        && !"android.intent.action.BATTERY_CHANGED".equals(action)) {
                    if (intent.getAction().equals(
                            "android.intent.action.PHONE_STATE")) {
                        // 32 is PhoneStateListener.LISTEN_CALL_STATE, so after this registration
                        // onCallStateChanged below receives call states with the incoming number.
                        try {
                            ((TelephonyManager) getApplicationContext()
                                    .getSystemService(Context.TELEPHONY_SERVICE))
                                    .listen(phoneStateListener, 32);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (intent.getAction().equals(
                            Intent.ACTION_WALLPAPER_CHANGED)) {
                        // Only marks the wallpaper as changed in a static flag; nothing is redrawn
                        // here.
                        EdgeWallpaperUtils.wallpaperChangedSinceBlur = true;
                    } else if (intent.getAction().equals(
                            "com.edgevendor.edge.icon.change")
                            || intent.getAction().equals(
                            "com.edgevendor.edge.icon.change_color")) {
                        // Icon and colour changes reload the side and handle type from preferences
                        // and rebuild the handle with the entrance animation (last argument true).
                        try {
                            EdgeWallpaperUtils.handleSide = preferences
                                    .getInt("rightLeftBottom",
                                            EdgeWallpaperUtils.handleSide);
                            EdgeWallpaperUtils.handleTypeCircle = preferences
                                    .getBoolean("edge_type_is_circle",
                                            EdgeWallpaperUtils.handleTypeCircle);
                            EdgeWallpaperUtils.handleTypePinkLove = preferences
                                    .getBoolean("edge_type_is_pink_love",
                                            EdgeWallpaperUtils.handleTypePinkLove);
                            EdgeWallpaperUtils.handleTypeGesture = preferences
                                    .getBoolean("edge_type_is_gesture",
                                            EdgeWallpaperUtils.handleTypeGesture);
                            service.updateEdgeView(EdgeWallpaperUtils.handleTypeCircle,
                                    EdgeWallpaperUtils.handleTypePinkLove,
                                    EdgeWallpaperUtils.handleTypeGesture, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (intent.getAction().equals(
                            "com.edgevendor.edge.icon.change_size_circle")) {
                        try {
                            ImageView imageView = (ImageView) service.edgeRootView.findViewById(R.id.p9);
                            ImageView imageView2 = (ImageView) service.edgeRootView.findViewById(R.id.p_);
                            ImageView imageView3 = (ImageView) service.edgeRootView.findViewById(R.id.pa);
                            EdgeWallpaperUtils.circleHandleSizeDp = service.preferences
                                    .getFloat("size_circle",
                                            EdgeWallpaperUtils.circleHandleSizeDp);
                            // The circle size goes to the circle image and the icon image, which
                            // then share one LayoutParams object; the bar image gets size_edge as
                            // its height.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView2
                                    .getLayoutParams();
                            layoutParams.width = EdgeWallpaperUtils.dpToPx(
                                    service, EdgeWallpaperUtils.circleHandleSizeDp);
                            layoutParams.height = EdgeWallpaperUtils.dpToPx(
                                    service, EdgeWallpaperUtils.circleHandleSizeDp);
                            imageView2.setLayoutParams(layoutParams);
                            imageView3.setLayoutParams(layoutParams);
                            EdgeWallpaperUtils.edgeHandleSize = service.preferences
                                    .getFloat("size_edge",
                                            EdgeWallpaperUtils.edgeHandleSize);
                            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) imageView
                                    .getLayoutParams();
                            layoutParams2.height = EdgeWallpaperUtils.dpToPx(
                                    service, EdgeWallpaperUtils.edgeHandleSize);
                            imageView.setLayoutParams(layoutParams2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (intent.getAction().equals("com.edgevendor.edge.icon.change_alpha")) {
                        try {
                            ImageView imageView = (ImageView) service.edgeRootView.findViewById(R.id.p9);
                            ImageView imageView2 = (ImageView) service.edgeRootView.findViewById(R.id.p_);
                            ImageView imageView3 = (ImageView) service.edgeRootView.findViewById(R.id.pa);
                            // The bar tint keeps its RGB bits and the mask limits its alpha byte
                            // to handleAlpha; with an opaque palette colour and handleAlpha 128
                            // the mask is 0x80ffffff and the result alpha is 0x80. The other two
                            // images get handleAlpha through setTintAlpha.
                            if (!(imageView == null || imageView2 == null || imageView3 == null)) {
                                EdgeWallpaperUtils.handleAlpha = preferences
                                        .getInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                                EdgeWallpaperUtils.setTintColor(
                                        imageView,
                                        colors[EdgeWallpaperUtils.cornerRadius]
                                                & (EdgeWallpaperUtils.handleAlpha << 24
                                                | 0xffffff));
                                EdgeWallpaperUtils.setTintAlpha(imageView2,
                                        EdgeWallpaperUtils.handleAlpha);
                                EdgeWallpaperUtils.setTintAlpha(imageView3,
                                        EdgeWallpaperUtils.handleAlpha);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (intent.getAction().equals(
                            "com.edgevendor.controlcenter.screenshot")) {
                        // Posted 600 ms later on the receiver's thread; the intent carries the
                        // storage directory path, a small icon and three strings as extras for
                        // whichever activity answers the action.
                        try {
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent("shotvendor.shotter");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("path", EasyController
                                                    .getInstance().getStorageDir().getAbsolutePath());
                                            intent.putExtra("smallIcon", R.drawable.ic_launcher1);
                                            intent.putExtra("ticker", service.getString(R.string.bl));
                                            intent.putExtra("title", service.getString(R.string.pg));
                                            intent.putExtra("text", service.getString(R.string.pf));
                                            PendingIntent activity = PendingIntent.getActivity(service, 0, intent, 0);
                                            try {
                                                activity.send();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 600);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (intent.getAction().equals(
                            "com.edgevendor.controlcenter.screenrecorder")) {
                        // Same as the screenshot branch, with a different intent action.
                        try {
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(
                                                    "edgevendor.controlcenter.screenrecorder");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra(
                                                    "path",
                                                    EasyController
                                                            .getInstance().getStorageDir()
                                                            .getAbsolutePath());
                                            intent.putExtra("smallIcon", R.drawable.ic_launcher1);
                                            intent.putExtra("ticker", service.getString(R.string.bl));
                                            intent.putExtra("title", service.getString(R.string.pg));
                                            intent.putExtra("text", service.getString(R.string.pf));
                                            PendingIntent activity = PendingIntent.getActivity(
                                                    service, 0, intent, 0);
                                            try {
                                                activity.send();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 600);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

 /**
 Listener
 */

    // 电话
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            // Idle (0) and off-hook (2) both remove every shown wave window, so the waves last
            // only while the phone rings.
            switch (state) {
                case 0: // 挂机
                    if (EdgePeopleService.this.bottomNotifShown) {
                        windowManager.removeView(bottomNotifView);
                        EdgePeopleService.this.bottomNotifShown = false;
                    }
                    if (EdgePeopleService.this.rightNotifShown) {
                        windowManager.removeView(rightNotifView);
                        EdgePeopleService.this.rightNotifShown = false;
                    }
                    if (EdgePeopleService.this.leftNotifShown) {
                        windowManager.removeView(leftNotifView);
                        EdgePeopleService.this.leftNotifShown = false;
                        return;
                    }
                    return;
                case 1: // 响铃
                    // Nothing is shown while edgeNotificationEnabled (support_edge_notifaction) is
                    // off.
                    if (EdgeWallpaperUtils.edgeNotificationEnabled) {
                        // 获取联系人颜色
                        int contactColor = getContactColor(number);
                        DynamicWave bottomWave = (DynamicWave) bottomNotifView.findViewById(R.id.acj);
                        bottomWave.waveSide = 0;
                        DynamicWave rightWave = (DynamicWave) rightNotifView.findViewById(R.id.acj);
                        rightWave.waveSide = 1;
                        DynamicWave leftWave = (DynamicWave) leftNotifView.findViewById(R.id.acj);
                        leftWave.waveSide = 2;
                        // 未指定颜色
                        if (contactColor == 0xffffffff) {
                            // Unknown callers get a wave only when support_for_all (lightForAllApps)
                            // is on; otherwise ringing shows nothing.
                            if (EdgeWallpaperUtils.lightForAllApps) {
                                contactColor = colors[EdgeWallpaperUtils.notificationColorIndex];
                            } else {
                                return;
                            }
                        }
                        bottomWave.setWaveColor(contactColor);
                        rightWave.setWaveColor(contactColor);
                        leftWave.setWaveColor(contactColor);
                        bottomWave.startWave();
                        rightWave.startWave();
                        leftWave.startWave();
                        // Reread at ring time, so a changed notifaction_width applies without
                        // restarting the service.
                        EdgeWallpaperUtils.notificationStrokeWidth = preferences
                                .getInt("notifaction_width",
                                        EdgeWallpaperUtils.notificationStrokeWidth);
                        // 底部通知
                        if (EdgeWallpaperUtils.lightBottom && !bottomNotifShown) {
                            // Each side is added only when its light flag is on and it is not
                            // already shown; failures are handled as in the preview path.
                            bottomNotifParams.height = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                            try {
                                windowManager.addView(bottomNotifView, bottomNotifParams);
                                EdgePeopleService.this.bottomNotifShown = true;
                            } catch (Exception e) {
                                try {
                                    windowManager.removeView(bottomNotifView);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // 右边通知
                        if (EdgeWallpaperUtils.lightRight && !rightNotifShown) {
                            rightNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                            try {
                                windowManager.addView(rightNotifView, rightNotifParams);
                                EdgePeopleService.this.rightNotifShown = true;
                            } catch (Exception e) {
                                try {
                                    windowManager.removeView(rightNotifView);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // 左边通知
                        if (EdgeWallpaperUtils.lightLeft && !leftNotifShown) {
                            leftNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
                            try {
                                windowManager.addView(leftNotifView, leftNotifParams);
                                EdgePeopleService.this.leftNotifShown = true;
                            } catch (Exception e) {
                                try {
                                    windowManager.removeView(leftNotifView);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        EdgeWallpaperUtils.ratingShown = preferences
                                .getBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                        return;
                    }
                    return;
                case 2: // 接听
                    if (EdgePeopleService.this.bottomNotifShown) {
                        windowManager.removeView(bottomNotifView);
                        EdgePeopleService.this.bottomNotifShown = false;
                    }
                    if (EdgePeopleService.this.rightNotifShown) {
                        windowManager.removeView(rightNotifView);
                        EdgePeopleService.this.rightNotifShown = false;
                    }
                    if (EdgePeopleService.this.leftNotifShown) {
                        windowManager.removeView(leftNotifView);
                        EdgePeopleService.this.leftNotifShown = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

 /**
 onCreate
 */

    // 创建服务
    public EdgePeopleService() {
        this.refreshHandler = null;
        this.windowsAdded = false;
        this.serviceActive = true;
        this.landscape = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // screenWidthPx holds the display width and screenHeightPx the height in pixels; most position
        // math below uses these two.
        EdgeWallpaperUtils.screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        EdgeWallpaperUtils.screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        // realScreenHeightPx comes from Display.getRealMetrics, called through reflection, and is
        // 0 if that call fails.
        EdgeWallpaperUtils.realScreenHeightPx = getRealScreenHeight();
        // DisplayMetrics may exclude system bars. When the real height is larger, screenHeightPx
        // switches to it and navBarHeightPx keeps the difference; e.g. 2160 vs 2280 gives 120. A failed
        // real-height read returns 0 and leaves screenHeightPx unchanged.
        if (EdgeWallpaperUtils.screenHeightPx < EdgeWallpaperUtils.realScreenHeightPx) {
            EdgeWallpaperUtils.navBarHeightPx = EdgeWallpaperUtils.realScreenHeightPx
                    - EdgeWallpaperUtils.screenHeightPx;
            EdgeWallpaperUtils.screenHeightPx = EdgeWallpaperUtils.realScreenHeightPx;
            EdgeWallpaperUtils.hasNavigationBar = true;
        }
        anchorDrawable = getResources().getDrawable(R.drawable.ic_anchor);
        anchorLeftDrawable = getResources().getDrawable(R.drawable.ic_anchor_left);
        anchorBottomDrawable = getResources().getDrawable(R.drawable.ic_anchor_bottom);
        anchorTopDrawable = getResources().getDrawable(R.drawable.ic_anchor_top);
        touchRightDrawable = getResources().getDrawable(R.drawable.touch_right);
        // Taken from the application context and kept for every add, update and remove in this
        // service.
        if (windowManager == null) {
            windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        }
        // Preferences and editor belong to the application object, which must be an
        // EasyController; the cast throws otherwise.
        preferences = ((EasyController) getApplicationContext()).prefs;
        preferencesEditor = ((EasyController) getApplicationContext()).prefsEditor;
        EdgeWallpaperUtils.useJobOrDaemonService = preferences
                .getBoolean("use_job_or_demon_service", EdgeWallpaperUtils.useJobOrDaemonService);
        // startEdgeService starts this service in the foreground from API 26, which needs the
        // foreground notification whatever the setting below.
        DaemonService.startNotifications(this);
        // 是否Job和Daemon服务
        if (EdgeWallpaperUtils.useJobOrDaemonService) {
            // From API 21 a job is scheduled; older versions use ServiceAlarm with 120 as its
            // interval argument.
            if (Build.VERSION.SDK_INT >= 21) {
                JobService.scheduleJob(this);
            } else {
                com.keepalive.alarm.ServiceAlarm.schedule(this, EdgePeopleService.class,
                        120);
            }
        }
        // Notification settings are loaded before any window params are built, because the wave
        // strips below take their thickness from notificationStrokeWidth.
        EdgeWallpaperUtils.notificationStrokeWidth = preferences
                .getInt("notifaction_width", EdgeWallpaperUtils.notificationStrokeWidth);
        EdgeWallpaperUtils.notificationColorIndex = preferences
                .getInt("color_notification_position", EdgeWallpaperUtils.notificationColorIndex);
        EdgeWallpaperUtils.edgeNotificationEnabled = preferences
                .getBoolean("support_edge_notifaction",
                        EdgeWallpaperUtils.edgeNotificationEnabled);
        EdgeWallpaperUtils.waveEffect = preferences
                .getBoolean("support_wave", EdgeWallpaperUtils.waveEffect);
        EdgeWallpaperUtils.flashEffect = preferences
                .getBoolean("support_alpha", EdgeWallpaperUtils.flashEffect);
        EdgeWallpaperUtils.lightRight = preferences
                .getBoolean("right_notification",
                        EdgeWallpaperUtils.lightRight);
        EdgeWallpaperUtils.lightLeft = preferences
                .getBoolean("left_notification", EdgeWallpaperUtils.lightLeft);
        EdgeWallpaperUtils.lightBottom = preferences
                .getBoolean("bottom_notification", EdgeWallpaperUtils.lightBottom);
        EdgeWallpaperUtils.lightForAllApps = preferences
                .getBoolean("support_for_all", EdgeWallpaperUtils.lightForAllApps);
        EdgeWallpaperUtils.lightOnCall = preferences.getBoolean(
                "support_call_out",
                EdgeWallpaperUtils.lightOnCall);
        EdgeWallpaperUtils.inOutEffect = preferences.getBoolean(
                "support_in_out", EdgeWallpaperUtils.inOutEffect);
        EdgeWallpaperUtils.wallpaperEffectType = preferences
                .getInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
        EdgeWallpaperUtils.wallpaperWaterEffect = preferences
                .getBoolean("wallpaperWater", EdgeWallpaperUtils.wallpaperWaterEffect);
        EdgeWallpaperUtils.edgeRocketOn = preferences
                .getBoolean("have_edge_rocket", EdgeWallpaperUtils.edgeRocketOn);
        // handleSide chooses the handle layout inflated below and its starting position; sides 0
        // and 1 are vertical edges that save location_y, sides 2 and 3 horizontal edges that save
        // location_x.
        EdgeWallpaperUtils.handleSide = preferences.getInt(
                "rightLeftBottom",
                EdgeWallpaperUtils.handleSide);
        EdgeWallpaperUtils.edgeServiceEnabled = preferences
                .getBoolean("support_3d_contact",
                        EdgeWallpaperUtils.edgeServiceEnabled);
        EdgeWallpaperUtils.tapOpensEdge = preferences.getBoolean(
                "edge_click_open",
                EdgeWallpaperUtils.tapOpensEdge);
        // 线程处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Panel, wallpaper and per-app shortcut settings are read on a separate thread;
                // edgeInset is also computed here, and again on the main thread after the views
                // are inflated.
                edgeInset = (int) (30.0f * android.arch.lifecycle.a_2.a_3.density(getApplicationContext()) + 0.5f);
                EdgeWallpaperUtils.wallpaperOn = preferences
                        .getBoolean("support_wallpaper",
                                EdgeWallpaperUtils.wallpaperOn);
                EdgeWallpaperUtils.wallpaperIndex = preferences
                        .getInt("wallpaper_id",
                                EdgeWallpaperUtils.wallpaperIndex);
                EdgeWallpaperUtils.localWallpaperPath = preferences
                        .getString("local_wallpaper",
                                EdgeWallpaperUtils.localWallpaperPath);
                EdgeWallpaperUtils.localWallpaperOn = preferences
                        .getBoolean("local_wallpaper_enable",
                                EdgeWallpaperUtils.localWallpaperOn);
                EdgeWallpaperUtils.soundEffectOn = preferences
                        .getBoolean("have_yinxiao",
                                EdgeWallpaperUtils.soundEffectOn);
                EdgeWallpaperUtils.appsPanelOn = preferences
                        .getBoolean("support_app_edge", EdgeWallpaperUtils.appsPanelOn);
                EdgeWallpaperUtils.peoplePanelOn = preferences
                        .getBoolean("support_people_edge", EdgeWallpaperUtils.peoplePanelOn);
                EdgeWallpaperUtils.toolsPanelOn = preferences
                        .getBoolean("support_tool_edge", EdgeWallpaperUtils.toolsPanelOn);
                EdgeWallpaperUtils.s6CurvedEffect = preferences
                        .getBoolean("is_s6_effect", EdgeWallpaperUtils.s6CurvedEffect);
                EdgeWallpaperUtils.weatherPanelOn = preferences
                        .getBoolean("support_weather_edge", EdgeWallpaperUtils.weatherPanelOn);
                EdgeWallpaperUtils.musicPanelOn = preferences
                        .getBoolean("support_music_edge", EdgeWallpaperUtils.musicPanelOn);
                EdgeWallpaperUtils.entertainmentPanelOn = preferences
                        .getBoolean("support_entertainment_edge", EdgeWallpaperUtils.entertainmentPanelOn);
                EdgeWallpaperUtils.edgeServiceEnabled = preferences
                        .getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
                EdgeWallpaperUtils.calendarPanelOn = preferences
                        .getBoolean("support_splanner_edge", EdgeWallpaperUtils.calendarPanelOn);
                EdgeWallpaperUtils.powerSavingMode = preferences
                        .getBoolean("power_saving_mode", EdgeWallpaperUtils.powerSavingMode);
                EdgeWallpaperUtils.showContactNames = preferences
                        .getBoolean("show_name", EdgeWallpaperUtils.showContactNames);
                EdgeWallpaperUtils.skypeHot = preferences
                        .getBoolean("skype_hot", EdgeWallpaperUtils.skypeHot);
                EdgeWallpaperUtils.viberHot = preferences
                        .getBoolean("viber_hot", EdgeWallpaperUtils.viberHot);
                EdgeWallpaperUtils.telegramHot = preferences
                        .getBoolean("tele_hot", EdgeWallpaperUtils.telegramHot);
                EdgeWallpaperUtils.phoneHot = preferences
                        .getBoolean("phone_hot", EdgeWallpaperUtils.phoneHot);
                EdgeWallpaperUtils.emailHot = preferences
                        .getBoolean("email_hot", EdgeWallpaperUtils.emailHot);
                EdgeWallpaperUtils.messageHot = preferences
                        .getBoolean("message_hot", EdgeWallpaperUtils.messageHot);
                EdgeWallpaperUtils.whatsappHot = preferences
                        .getBoolean("whatsapp_hot", EdgeWallpaperUtils.whatsappHot);
            }
        }).start();
        // The five handle windows share one shape: wrap-content size, FLAG_NOT_FOCUSABLE so key
        // input stays with the app underneath, and a transparent pixel format.
        edgeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        leftTouchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        rightTouchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        bottomTouchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        topTouchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which
        // clampAndSavePosition bounds by the screen size.
        edgeParams.gravity = Gravity.LEFT | Gravity.TOP;
        edgeParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edgeParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starting placement follows handleSide: side handles get a fixed x and the saved y, top
        // and bottom handles the saved x and a fixed y.
        restoreHorizontalPosition();
        restoreVerticalPosition();
        rightTouchParams.gravity = Gravity.LEFT | Gravity.TOP;
        leftTouchParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The bottom strip uses BOTTOM gravity, so its default y of 0 puts it flush with the
        // bottom edge.
        bottomTouchParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        topTouchParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The right strip starts 40 px in from the right edge, e.g. x 1040 on a 1080 px screen;
        // updateEdgeView later sets the side strips' full-height size.
        rightTouchParams.x = EdgeWallpaperUtils.screenWidthPx - 40;
        leftTouchParams.x = 0;
        rightTouchParams.y = EdgeWallpaperUtils.screenHeightPx / 2;
        leftTouchParams.y = EdgeWallpaperUtils.screenHeightPx / 2;
        fullscreenParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        fullscreenParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Wave strips span a whole edge: the bottom one the full width, the right and left ones
        // the full height, with thickness notificationStrokeWidth * 3, which is set again before
        // each add.
        bottomNotifParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        bottomNotifParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        bottomNotifParams.height = EdgeWallpaperUtils.notificationStrokeWidth * 3;
        rightNotifParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        rightNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
        rightNotifParams.gravity = Gravity.RIGHT | Gravity.TOP;
        leftNotifParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        leftNotifParams.width = EdgeWallpaperUtils.notificationStrokeWidth * 3;
        leftNotifParams.gravity = Gravity.LEFT | Gravity.TOP;
        LightingConfig.stripEnabled = preferences.getBoolean(getString(R.string.h6),
                LightingConfig.stripEnabled);
        LightingConfig.cornerStripEnabled = preferences.getBoolean(
                getString(R.string.gk),
                LightingConfig.cornerStripEnabled);
        LightingConfig.selectedTheme = preferences.getInt(
                "forehead_which",
                LightingConfig.selectedTheme);
        LightingConfig.cornerStripColor = preferences.getInt(
                "key_forehead_color",
                LightingConfig.cornerStripColor);
        LightingConfig.topEnabled = preferences.getBoolean(
                getString(R.string.gn),
                LightingConfig.topEnabled);
        LightingConfig.bottomEnabled = preferences.getBoolean(
                getString(R.string.gm),
                LightingConfig.bottomEnabled);
        LightingConfig.rightEnabled = preferences.getBoolean(
                getString(R.string.h1),
                LightingConfig.rightEnabled);
        LightingConfig.leftEnabled = preferences.getBoolean(getString(R.string.h0),
                LightingConfig.leftEnabled);
        LightingConfig.stripColor = preferences.getInt(getString(R.string.h3),
                LightingConfig.stripColor);
        // The stored width is a string in dp, default "15", converted to px with the display
        // density; e.g. 15 at density 3.0 gives 45.0.
        LightingConfig.stripWidth = Integer.parseInt(preferences.getString(
                getString(R.string.h5), "15")) * getResources().getDisplayMetrics().density;
        LightingConfig.enabled = preferences.getBoolean(getString(R.string.gs),
                LightingConfig.enabled);
        LightingConfig.wakeScreen = preferences.getBoolean(
                getString(R.string.h_),
                LightingConfig.wakeScreen);
        // Enabled strips are shown as soon as the service starts; onConfigurationChanged later
        // hides them in landscape.
        if (LightingConfig.stripEnabled) {
            WindowOverlayManager.getInstance(
                    getApplicationContext()).showStrip();
        }
        if (LightingConfig.cornerStripEnabled) {
            WindowOverlayManager.getInstance(
                    getApplicationContext()).showCornerStrip();
        }
        // The handle layout depends on the side at start: ad for side 0, aj for sides 1 to 3.
        if (EdgeWallpaperUtils.handleSide == 0) {
            edgeRootView = LayoutInflater.from(EdgePeopleService.this).inflate(
                    R.layout.ad, null);
        } else if (EdgeWallpaperUtils.handleSide == 1
                || EdgeWallpaperUtils.handleSide == 2 || EdgeWallpaperUtils.handleSide == 3) {
            edgeRootView = LayoutInflater.from(EdgePeopleService.this)
                    .inflate(R.layout.aj, null);
        }
        // All four gesture strips are inflated whatever the mode; updateEdgeView decides which
        // views are visible.
        rightHandleView = LayoutInflater.from(this).inflate(R.layout.af, null);
        leftHandleView = LayoutInflater.from(this).inflate(R.layout.ah, null);
        bottomHandleView = LayoutInflater.from(this).inflate(R.layout.ag, null);
        topHandleView = LayoutInflater.from(this).inflate(R.layout.ai, null);
        bottomNotifView = View.inflate(EdgePeopleService.this, R.layout.hb,
                null);
        rightNotifView = View.inflate(EdgePeopleService.this, R.layout.hd, null);
        leftNotifView = View.inflate(EdgePeopleService.this, R.layout.hc, null);
        // The view is not in a window yet, so this frame may report a top of 0, in which case
        // statusBarHeight falls back to edgeInset.
        View rootView = edgeRootView.getRootView();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        edgeInset = (int) (30.0f * android.arch.lifecycle.a_2.a_3.density(getApplicationContext()) + 0.5f);
        statusBarHeight = statusBarHeight == 0 ? edgeInset : statusBarHeight;
        ((DynamicWave) bottomNotifView.findViewById(R.id.acj)).waveSide = 0;
        ((DynamicWave) rightNotifView.findViewById(R.id.acj)).waveSide = 1;
        ((DynamicWave) leftNotifView.findViewById(R.id.acj)).waveSide = 2;
        // Handle-type flags are read last so updateEdgeView can apply them, either sizing the
        // gesture strips or choosing and placing the handle image.
        EdgeWallpaperUtils.handleTypeCircle = preferences
                .getBoolean("edge_type_is_circle",
                        EdgeWallpaperUtils.handleTypeCircle);
        EdgeWallpaperUtils.handleTypePinkLove = preferences.getBoolean(
                "edge_type_is_pink_love",
                EdgeWallpaperUtils.handleTypePinkLove);
        EdgeWallpaperUtils.handleTypeGesture = preferences.getBoolean(
                "edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
        updateEdgeView(EdgeWallpaperUtils.handleTypeCircle,
                EdgeWallpaperUtils.handleTypePinkLove,
                EdgeWallpaperUtils.handleTypeGesture, false);
        new EdgeTouchListener(this);
        // One EdgePeopleService$3 instance serves all five windows, so its fields track one touch
        // at a time across whichever view is touched.
        EdgePeopleService$3 edgeTouchHandler = new EdgePeopleService$3(this);
        EdgeWallpaperUtils.useNewTouchListener = preferences.getBoolean(
                "use_new_touch_listener", EdgeWallpaperUtils.useNewTouchListener);
        edgeRootView.setOnTouchListener(edgeTouchHandler);
        rightHandleView.setOnTouchListener(edgeTouchHandler);
        bottomHandleView.setOnTouchListener(edgeTouchHandler);
        leftHandleView.setOnTouchListener(edgeTouchHandler);
        topHandleView.setOnTouchListener(edgeTouchHandler);
        // Created here so the scheduleRefresh from onStart has a handler to send to.
        refreshHandler = new RefreshHandler();
        screenReceiver = new EdgeEventReceiver();
        // Only the actions added to this filter reach screenReceiver.
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        intentFilter.addAction(LightingConfig.NEW_NOTIFICATION_ACTION);
        intentFilter.addAction(LightingConfig.ROUND_CORNER_ACTION);
        intentFilter.addAction(LightingConfig.FOREHEAD_ACTION);
        intentFilter.addAction("com.edgevendor.edge.icon.change");
        intentFilter.addAction("com.edgevendor.edge.icon.change_color");
        intentFilter
                .addAction("com.edgevendor.edge.icon.change_size_circle");
        intentFilter.addAction("com.edgevendor.edge.icon.change_alpha");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("com.edgevendor.edge.wave_preview");
        intentFilter.addAction("com.edgevendor.edge.wave_preview_end");
        intentFilter.addAction("com.smart.hide_edge");
        intentFilter.addAction("com.smart.show_edge");
        intentFilter.addAction("com.edgevendor.controlcenter.screenshot");
        intentFilter.addAction("com.edgevendor.controlcenter.screenrecorder");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it gets this app's
        // own broadcasts and system broadcasts only.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, intentFilter);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start command reactivates refreshes and queues one; the first start after onCreate
        // is what adds the windows.
        serviceActive = true;
        scheduleRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Orientation changes set landscape and queue a refresh, which hides the handle and
            // strips in landscape; edge-lighting strips enabled in settings are shown again in
            // portrait and hidden in landscape.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
                scheduleRefresh();
                if (LightingConfig.stripEnabled) {
                    WindowOverlayManager.getInstance(this).showStrip();
                }
                if (LightingConfig.cornerStripEnabled) {
                    WindowOverlayManager.getInstance(this).showCornerStrip();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
                scheduleRefresh();
                if (LightingConfig.stripEnabled) {
                    WindowOverlayManager.getInstance(this).hideStrip();
                }
                if (LightingConfig.cornerStripEnabled) {
                    WindowOverlayManager.getInstance(this).hideCornerStrip();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the three wave windows that are shown. Each removal clears its flag only after it
     * succeeds. All three share one try, so an exception stops the remaining removals.
     */
    private void removeNotifWindows() {
        try {
            if (bottomNotifShown) {
                windowManager.removeView(bottomNotifView);
                bottomNotifShown = false;
            }
            if (rightNotifShown) {
                windowManager.removeView(rightNotifView);
                rightNotifShown = false;
            }
            if (leftNotifShown) {
                windowManager.removeView(leftNotifView);
                leftNotifShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Broadcasts and call-state callbacks are stopped first, so none of them can add a
            // window after the removals below.
            unregisterReceiver(screenReceiver);
            try {
                ((TelephonyManager) getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From here scheduleRefresh queues nothing; messages already queued are cleared a few
            // steps later.
            serviceActive = false;
            if (windowsAdded) {
                edgeRootView.setVisibility(View.GONE);
                leftHandleView.setVisibility(View.GONE);
                rightHandleView.setVisibility(View.GONE);
                bottomHandleView.setVisibility(View.GONE);
                topHandleView.setVisibility(View.GONE);
                windowManager.removeView(edgeRootView);
                windowManager.removeView(leftHandleView);
                windowManager.removeView(rightHandleView);
                windowManager.removeView(bottomHandleView);
                windowManager.removeView(topHandleView);
                windowsAdded = false;
            }
            removeNotifWindows();
            refreshHandler.removeCallbacksAndMessages(null);

            try {
                WindowOverlayManager.getInstance(getApplicationContext()).hideEdge();
                WindowOverlayManager.getInstance(getApplicationContext()).hideStrip();
                WindowOverlayManager.getInstance(getApplicationContext()).hideCornerStrip();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onDestroy();
            // stopForeground(true) also removes the foreground notification.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

 /**
 EdgeTouchListener
 */

    final class EdgeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;
        /**
         * View of the latest event, passed to onGestureAction so a launch can tell which strip
         * opened the panel.
         */
        View lastView;
        boolean longPressed = false;

        /**
         * Turns detector callbacks into panel launches through onGestureAction, with codes 0 to 3
         * for flings and 5 for a confirmed single tap.
         */
        final class EdgeGestureListener extends
                GestureDetector.SimpleOnGestureListener {
            private EdgeTouchListener touchListener;

            private EdgeGestureListener() {
                this.touchListener = EdgeTouchListener.this;
            }

            @Override
            public final boolean onDown(MotionEvent event) {
                try {
                    this.touchListener.longPressed = false;
                    EdgePeopleService.this.startFadeIn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true from onDown is what lets the detector go on to report the long
                // press, fling or tap of this gesture.
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent event) {
                try {
                    // A long press arms dragging only when handleMovable is on and gesture mode is
                    // off.
                    if (EdgeWallpaperUtils.handleMovable && !EdgeWallpaperUtils.handleTypeGesture) {
                        this.touchListener.longPressed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
                // A fling counts only along its dominant axis, past 66 px and faster than 35 px/s:
                // right gives 0, left 1, down 2, up 3; e.g. dx 100 and dy 20 at 500 px/s gives 0.
                if (event2 != null) {
                    try {
                        float y = event2.getY() - event.getY();
                        float x = event2.getX() - event.getX();
                        if (Math.abs(x) > Math.abs(y)) {
                            if (Math.abs(x) > 66.0f && Math.abs(velocityX) > 35.0f) {
                                if (x > 0.0f) {
                                    return EdgePeopleService.this.onGestureAction(this.touchListener.lastView, 0);
                                }
                                return EdgePeopleService.this.onGestureAction(this.touchListener.lastView, 1);
                            }
                        } else if (Math.abs(y) > 66.0f && Math.abs(velocityY) > 35.0f) {
                            if (y > 0.0f) {
                                return EdgePeopleService.this.onGestureAction(this.touchListener.lastView, 2);
                            }
                            return EdgePeopleService.this.onGestureAction(this.touchListener.lastView, 3);
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                // Taps use code 5, which onGestureAction filters by mode and tapOpensEdge.
                return EdgePeopleService.this.onGestureAction(this.touchListener.lastView, 5);
            }
        }

        EdgeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new EdgeGestureListener());
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            lastView = view;
            switch (action) {
                // After a long press, the up drops the handle at the finger and snaps it, and
                // moves drag it; every event is also passed to the detector below.
                case 1:
                    if (longPressed) {
                        placeEdgeAt(rawX, rawY);
                        if (!EdgeWallpaperUtils.handleTypeGesture) {
                            snapEdgeToSide(edgeRootView, rawX, rawY, EdgeWallpaperUtils.screenWidthPx);
                        }
                    }
                    longPressed = false;
                    break;
                case 2:
                    if (longPressed) {
                        dragEdgeTo(rawX, rawY);
                    }
                    break;
                default:
                    break;
            }
            // The detector's answer becomes this listener's return value, so an event is consumed
            // when the detector handles it.
            return gestureDetector.onTouchEvent(event);
        }
    }

 /**
 Method
 */

    public final boolean isPortrait() {
        // Orientation 2 is ORIENTATION_LANDSCAPE, so square or undefined orientations count as
        // portrait.
        return getResources().getConfiguration().orientation != 2;
    }

    /**
     * Opens the edge panel, choosing EdgeActivityShowOnRecent when the lower-cased manufacturer
     * name occurs in need_show_on_recent_task and EdgeActivity otherwise. openingHandle records
     * which strip was touched, or -1 for the floating handle.
     */
    void launchEdgeActivity(View view) {
        try {
            EdgeWallpaperUtils.recentsManufacturers = preferences.getString(
                    "need_show_on_recent_task",
                    EdgeWallpaperUtils.recentsManufacturers);
            Intent intent;
            if (android.os.Build.MANUFACTURER == null
                    || !EdgeWallpaperUtils.recentsManufacturers.contains(android.os.Build.MANUFACTURER.toLowerCase())) {
                intent = new Intent(this, EdgeActivity.class);
            } else {
                intent = new Intent(this, EdgeActivityShowOnRecent.class);
            }
            // NEW_TASK is needed to start an activity from a service context; NO_ANIMATION
            // suppresses the window transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // View does not override equals, so only the exact strip instances match.
            if (view.equals(this.rightHandleView)) {
                EdgeWallpaperUtils.openingHandle = 0;
            } else if (view.equals(leftHandleView)) {
                EdgeWallpaperUtils.openingHandle = 1;
            } else if (view.equals(bottomHandleView)) {
                EdgeWallpaperUtils.openingHandle = 2;
            } else if (view.equals(topHandleView)) {
                EdgeWallpaperUtils.openingHandle = 3;
            } else {
                EdgeWallpaperUtils.openingHandle = -1;
            }
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            try {
                activity.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 手势操作
    private boolean onGestureAction(View view, int action) {
        try {
            // Always reports the event as handled. Flings (0 to 3) launch in either mode; a tap
            // (5) launches only with the floating handle and tapOpensEdge on; any other code does
            // nothing.
            if (!(action == 0 || action == 1 || action == 2 || action == 3 || action == 5)) {
                return true;
            }
            if (action == 5) {
                if (EdgeWallpaperUtils.handleTypeGesture) {
                    return true;
                }
                if (!EdgeWallpaperUtils.tapOpensEdge) {
                    return true;
                }
            }
            launchEdgeActivity(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 安排刷新
    public final void scheduleRefresh() {
        try {
            if (serviceActive) {
                // Dropping every pending message and callback before sending collapses a burst of
                // broadcasts into one refresh.
                refreshHandler.removeCallbacksAndMessages(null);
                Message obtainMessage = refreshHandler.obtainMessage();
                obtainMessage.what = REFRESH_MESSAGE;
                refreshHandler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the full display height, system bars included, by calling Display.getRealMetrics
     * through reflection; any failure returns 0, which leaves onCreate's height comparison false.
     */
    private int getRealScreenHeight() {
        Display defaultDisplay = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int heightPixels;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            heightPixels = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            heightPixels = 0;
        }
        return heightPixels;
    }

    // 拖动时按手指位移移动边缘图标
    void moveEdgeBy(View view, float rawX, float rawY, int lastX, int lastY) {
        // The step is the finger's raw delta since the previous event plus the view's current
        // translation; e.g. translation 0, rawX 520 and lastX 500 move the window 20 px right.
        // Nothing is clamped or saved here; the drop clamps and saves.
        int dx = (int) com.nineoldandroids.view.ViewHelper.getTranslationX(view) + ((int) rawX - lastX);
        int dy = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(view) + ((int) rawY - lastY);
        edgeParams.x = edgeParams.x + dx;
        edgeParams.y = edgeParams.y + dy;
        try {
            windowManager.updateViewLayout(edgeRootView, edgeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 松手时把边缘图标放到手指位置
    void placeEdgeAt(float rawX, float rawY) {
        // The window's top-left corner goes to the finger, shifted up by statusBarHeight; e.g.
        // rawY 1000 with a 72 px inset gives y 928 before clamping.
        edgeParams.x = (int) rawX;
        edgeParams.y = (int) rawY - statusBarHeight;
        clampAndSavePosition(edgeParams);
        try {
            windowManager.updateViewLayout(edgeRootView, edgeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 长按拖动时边缘图标跟随手指
    void dragEdgeTo(float rawX, float rawY) {
        // Same placement as placeEdgeAt, but called on every move while EdgeTouchListener drags,
        // so each step is clamped and saved.
        edgeParams.x = (int) rawX;
        edgeParams.y = (int) rawY - statusBarHeight;
        clampAndSavePosition(edgeParams);
        try {
            windowManager.updateViewLayout(edgeRootView, edgeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按松手位置决定吸附到哪条边，并用动画移过去
    void snapEdgeToSide(View view, float rawX, float rawY, int screenWidth) {
        // Checked in order: within 15 % of the height from the bottom snaps to the bottom, within
        // 15 % from the top snaps to the top, and otherwise left or right by the middle of the
        // width. On a 1080 x 2280 screen the bands are 342 px, so rawY 2000 snaps to the bottom,
        // rawY 300 to the top, and rawX 400 at rawY 1000 to the left.
        double distanceToBottom = Math.abs(rawY - EdgeWallpaperUtils.screenHeightPx);
        double threshold = EdgeWallpaperUtils.screenHeightPx * 0.15;
        float targetY = 0.0f;
        float targetX;
        boolean snapTop;
        boolean snapBottom;
        if (distanceToBottom < threshold) {
            targetY = EdgeWallpaperUtils.screenHeightPx;
            EdgeWallpaperUtils.handleSide = 2;
            targetX = 0.0f;
            snapTop = false;
            snapBottom = true;
        } else if (Math.abs(rawY) < 0.15 * EdgeWallpaperUtils.screenHeightPx) {
            EdgeWallpaperUtils.handleSide = 3;
            targetX = 0.0f;
            snapTop = true;
            snapBottom = false;
        } else {
            // Side snaps animate x toward screenWidth or 1; EdgePeopleService$5 then sets the
            // exact edge value.
            targetX = screenWidth;
            if (rawX < 0.5f * targetX) {
                targetX = 1.0f;
                EdgeWallpaperUtils.handleSide = 1;
            } else {
                EdgeWallpaperUtils.handleSide = 0;
            }
            snapBottom = false;
            snapTop = false;
        }
        // The chosen side is stored under rightLeftBottom before the animation starts.
        preferencesEditor.putInt("rightLeftBottom", EdgeWallpaperUtils.handleSide);
        preferencesEditor.commit();
        ValueAnimator animator;
        // Horizontal snaps animate x from the finger's raw x, vertical ones y from raw y; targetY
        // stays 0 for a top snap.
        if (!snapBottom && !snapTop) {
            animator = ValueAnimator.ofFloat(rawX, targetX);
        } else {
            animator = ValueAnimator.ofFloat(rawY, targetY);
        }
        // 600 ms with deceleration; EdgePeopleService$4 moves the window on each frame and
        // EdgePeopleService$5 sets the final position and rebuilds the handle for the new side.
        animator.setDuration(600L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new EdgePeopleService$4(this, snapBottom, snapTop));
        animator.addListener(new EdgePeopleService$5(this, snapBottom, snapTop));
        animator.start();
    }

 /**
 Animation
 */

    private static void slideInView(View view, int fromXDelta, int fromYDelta, int toXDelta, int toYDelta,
                                    int startOffset) {
        // Slides up from 60 px below while fading from 20 % to full opacity over 300 ms with
        // overshoot; AnimationSet(false) lets each child keep its own interpolator.
        if (view != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                    0.0f, 60.0f, 0.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            AnimationSet animationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(300);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setStartOffset(0);
            view.startAnimation(animationSet);
        }
    }

    private static void fadeInView(View view, int startOffset) {
        // Fades from 20 % to full opacity over 300 ms; a null view is skipped.
        if (view != null) {
            AnimationSet animationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(300);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setStartOffset(0);
            view.startAnimation(animationSet);
        }
    }

 /**
 Reposition
 */

    private void restorePosition() {
        // The default is the middle of the edge, e.g. y 1140 on a 2280 px high screen.
        if (EdgeWallpaperUtils.handleSide == 0) {
            edgeParams.y = preferences.getInt("location_y", (int) (EdgeWallpaperUtils.screenHeightPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 1) {
            edgeParams.y = preferences.getInt("location_y", (int) (EdgeWallpaperUtils.screenHeightPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 2) {
            edgeParams.x = preferences.getInt("location_x", (int) (EdgeWallpaperUtils.screenWidthPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 3) {
            edgeParams.x = preferences.getInt("location_x", (int) (EdgeWallpaperUtils.screenWidthPx * 0.5f));
        }
    }

    /**
     * Sets x for the current side: the right handle 40 px in from the right edge, the left handle
     * at 0, top and bottom handles from location_x with mid width as the default.
     */
    private void restoreHorizontalPosition() {
        if (EdgeWallpaperUtils.handleSide == 0) {
            edgeParams.x = EdgeWallpaperUtils.screenWidthPx - 40;
        } else if (EdgeWallpaperUtils.handleSide == 1) {
            edgeParams.x = 0;
        } else if (EdgeWallpaperUtils.handleSide == 2) {
            edgeParams.x = preferences.getInt("location_x", (int) (EdgeWallpaperUtils.screenWidthPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 3) {
            edgeParams.x = preferences.getInt("location_x", (int) (EdgeWallpaperUtils.screenWidthPx * 0.5f));
        }
    }

    private void restoreVerticalPosition() {
        // The bottom handle sits at y = screenHeightPx and the top one at 0; side handles use the
        // saved y.
        if (EdgeWallpaperUtils.handleSide == 0) {
            edgeParams.y = preferences.getInt("location_y", (int) (EdgeWallpaperUtils.screenHeightPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 1) {
            edgeParams.y = preferences.getInt("location_y", (int) (EdgeWallpaperUtils.screenHeightPx * 0.5f));
        } else if (EdgeWallpaperUtils.handleSide == 2) {
            edgeParams.y = EdgeWallpaperUtils.screenHeightPx;
        } else if (EdgeWallpaperUtils.handleSide == 3) {
            edgeParams.y = 0;
        }
    }

    void clampAndSavePosition(WindowManager.LayoutParams layoutParams) {
        // Clamps y to 0..screenHeightPx and x to 0..screenWidthPx, then saves the coordinate along the
        // edge.
        int x = layoutParams.x;
        int y = layoutParams.y;
        if (y > EdgeWallpaperUtils.screenHeightPx) {
            y = EdgeWallpaperUtils.screenHeightPx;
        } else if (y < 0) {
            y = 0;
        }
        if (x < 0) {
            x = 0;
        } else if (x > EdgeWallpaperUtils.screenWidthPx) {
            x = EdgeWallpaperUtils.screenWidthPx;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // Sides 0 and 1 save location_y; every other value saves location_x. During a snap
        // animation this means one synchronous commit per frame.
        if (EdgeWallpaperUtils.handleSide == 0 || EdgeWallpaperUtils.handleSide == 1) {
            preferencesEditor.putInt("location_y", layoutParams.y);
            preferencesEditor.commit();
            return;
        }
        preferencesEditor.putInt("location_x", layoutParams.x);
        preferencesEditor.commit();
    }

 /**
 Edge&Notification
 */

    final void startFadeIn() {
        // Only with autoFadeHandle: cancels a pending fade-out and starts stepping up to full opacity.
        if (EdgeWallpaperUtils.autoFadeHandle) {
            fadeHandler.removeCallbacksAndMessages(null);
            fadeHandler.sendEmptyMessage(FADE_IN);
        }
    }

    /**
     * Applies mode and type. Gesture mode sizes and shows the four strips and hides the handle;
     * otherwise the strips are hidden, one handle image is shown, its position is restored and the
     * bar is styled for handleSide. Nothing runs until all five views exist.
     */
    final void updateEdgeView(boolean circle, boolean pinkLove, boolean gesture, boolean animate) {
        try {
            if (edgeRootView != null && leftHandleView != null && rightHandleView != null && bottomHandleView != null && this.topHandleView != null) {
                ImageView imageView = (ImageView) this.edgeRootView.findViewById(R.id.p9);
                ImageView imageView2 = (ImageView) this.edgeRootView.findViewById(R.id.p_);
                ImageView imageView3 = (ImageView) this.edgeRootView.findViewById(R.id.pa);
                // Colour positions are reread on every call; cornerRadius indexes the bar's tint
                // colour and fadeHandler uses it too.
                EdgeWallpaperUtils.circleColorIndex = this.preferences.getInt("color_edge_position", EdgeWallpaperUtils.circleColorIndex);
                EdgeWallpaperUtils.cornerRadius = preferences.getInt("color_edge_position_for_edge", EdgeWallpaperUtils.cornerRadius);
                EdgeWallpaperUtils.strokeWidth = preferences.getInt("color_edge_position_for_pink", EdgeWallpaperUtils.strokeWidth);
                if (gesture) {
                    // Strips cover whole edges: the side strips full height and the top and bottom
                    // strips full width, each 25 dp thick.
                    rightTouchParams.height = leftTouchParams.height = EdgeWallpaperUtils.screenHeightPx;
                    bottomTouchParams.width = EdgeWallpaperUtils.screenWidthPx;
                    topTouchParams.width = EdgeWallpaperUtils.screenWidthPx;
                    WindowManager.LayoutParams bottom;
                    WindowManager.LayoutParams top;
                    WindowManager.LayoutParams right;
                    WindowManager.LayoutParams left;

                    bottom = bottomTouchParams;
                    top = topTouchParams;
                    right = rightTouchParams;
                    left = leftTouchParams;
                    int dpToPx = EdgeWallpaperUtils.dpToPx(this, 25.0f);
                    left.width = dpToPx;
                    right.width = dpToPx;
                    top.height = dpToPx;
                    bottom.height = dpToPx;
                    // updateViewLayout throws for a window that has not been added yet, as before
                    // the first refresh; each update has its own catch so the others still run.
                    try {
                        this.windowManager.updateViewLayout(rightHandleView, rightTouchParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        windowManager.updateViewLayout(leftHandleView, leftTouchParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        windowManager.updateViewLayout(bottomHandleView, bottomTouchParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        windowManager.updateViewLayout(topHandleView, topTouchParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    edgeRootView.setVisibility(View.GONE);
                    rightHandleView.setVisibility(View.VISIBLE);
                    leftHandleView.setVisibility(View.VISIBLE);
                    bottomHandleView.setVisibility(View.VISIBLE);
                    topHandleView.setVisibility(View.VISIBLE);
                    // Gesture mode returns here, skipping the fade and entrance handling at the
                    // end.
                    return;
                } else {
                    edgeRootView.setVisibility(View.VISIBLE);
                    rightHandleView.setVisibility(View.GONE);
                    leftHandleView.setVisibility(View.GONE);
                    bottomHandleView.setVisibility(View.GONE);
                    topHandleView.setVisibility(View.GONE);
                    if (!(imageView == null || imageView2 == null || imageView3 == null)) {
                        if (circle) {
                            imageView.setVisibility(View.GONE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.GONE);
                            this.currentEdgeImage = imageView2;
                        } else if (pinkLove) {
                            imageView2.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            imageView3.setVisibility(View.VISIBLE);
                            this.currentEdgeImage = imageView3;
                        } else {
                            imageView2.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            imageView3.setVisibility(View.GONE);
                            this.currentEdgeImage = imageView;
                        }
                        // The position is restored for the current side before the bar is
                        // restyled.
                        restoreHorizontalPosition();
                        restoreVerticalPosition();
                        try {
                            this.windowManager.updateViewLayout(this.edgeRootView, this.edgeParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EdgeWallpaperUtils.edgeHandleSize = this.preferences.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        // Bars are 7 dp thick and size_edge dp long, with a 30 dp margin on the
                        // side facing the screen centre: left for the right handle, right for the
                        // left, top for the bottom, bottom for the top.
                        int dpToPx2 = EdgeWallpaperUtils.dpToPx(this, 30.0f);
                        if (EdgeWallpaperUtils.handleSide == 0) {
                            imageView.setImageDrawable(this.anchorDrawable);
                            layoutParams.width = EdgeWallpaperUtils.dpToPx(this, 7.0f);
                            layoutParams.height = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.edgeHandleSize);
                            layoutParams.setMargins(dpToPx2, 0, 0, 0);
                        } else if (EdgeWallpaperUtils.handleSide == 1) {
                            imageView.setImageDrawable(this.anchorLeftDrawable);
                            layoutParams.width = EdgeWallpaperUtils.dpToPx(this, 7.0f);
                            layoutParams.height = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.edgeHandleSize);
                            layoutParams.setMargins(0, 0, dpToPx2, 0);
                        } else if (EdgeWallpaperUtils.handleSide == 2) {
                            imageView.setImageDrawable(this.anchorBottomDrawable);
                            layoutParams.width = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.edgeHandleSize);
                            layoutParams.height = EdgeWallpaperUtils.dpToPx(this, 7.0f);
                            layoutParams.setMargins(0, dpToPx2, 0, 0);
                        } else if (EdgeWallpaperUtils.handleSide == 3) {
                            imageView.setImageDrawable(this.anchorTopDrawable);
                            layoutParams.width = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.edgeHandleSize);
                            layoutParams.height = EdgeWallpaperUtils.dpToPx(this, 7.0f);
                            layoutParams.setMargins(0, 0, 0, dpToPx2);
                        }
                        imageView.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
                        EdgeWallpaperUtils.circleHandleSizeDp = this.preferences.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                        // The circle and icon images share one square LayoutParams object of
                        // size_circle dp.
                        layoutParams2.width = layoutParams2.height = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.circleHandleSizeDp);
                        imageView2.setLayoutParams(layoutParams2);
                        imageView3.setLayoutParams(layoutParams2);
                        EdgeWallpaperUtils.selectedHandleIcon = this.preferences.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
                        EdgeWallpaperUtils.selectedHandleIcon = this.preferences.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
                        // Icon numbers from 10000 up are custom PNGs in EdgeIcon under the storage
                        // directory; a missing file or a load error falls back to icon 0 and saves
                        // that choice. Lower numbers index IconSettingActivity.iconResIds.
                        if (EdgeWallpaperUtils.selectedHandleIcon >= 10000) {
                            try {
                                String str = EasyController.getInstance().getStorageDir().getPath() + File.separator + "EdgeIcon" + File.separator + EdgeWallpaperUtils.selectedHandleIcon + ".png";
                                if (new File(str).exists()) {
                                    this.edgeIconDrawable = Drawable.createFromPath(str);
                                } else {
                                    this.edgeIconDrawable = getResources().getDrawable(IconSettingActivity.iconResIds[0]);
                                    EdgeWallpaperUtils.selectedHandleIcon = 0;
                                    this.preferencesEditor.putInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
                                    this.preferencesEditor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                this.edgeIconDrawable = getResources().getDrawable(IconSettingActivity.iconResIds[0]);
                                EdgeWallpaperUtils.selectedHandleIcon = 0;
                                this.preferencesEditor.putInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
                                this.preferencesEditor.commit();
                            }
                        } else {
                            this.edgeIconDrawable = getResources().getDrawable(IconSettingActivity.iconResIds[EdgeWallpaperUtils.selectedHandleIcon]);
                        }
                        imageView3.setImageDrawable(edgeIconDrawable);
                        getResources();
                        imageView2.setImageDrawable(this.touchRightDrawable);
                        // The bar starts with the palette colour at cornerRadius at its own alpha;
                        // fadeHandler later limits the alpha byte.
                        EdgeWallpaperUtils.setTintColor(imageView, colors[EdgeWallpaperUtils.cornerRadius]);
                    }
                }
                // Raises the handle to full opacity when autoFadeHandle is on; with animate set,
                // circle and pink-love images slide in and the bar fades in.
                startFadeIn();
                if (animate) {
                    if (circle) {
                        slideInView(this.currentEdgeImage, 0, 60, 0, 0, 0);
                    } else if (pinkLove) {
                        slideInView(this.currentEdgeImage, 0, 60, 0, 0, 0);
                    } else {
                        fadeInView(this.currentEdgeImage, 0);
                    }
                }
                // Clears any queued fade-out, then starts the fade-out after FADE_OUT_DELAY (1800
                // ms).
                this.fadeHandler.removeMessages(FADE_OUT);
                // Queued even when autoFadeHandle is off, unlike startFadeIn.
                this.fadeHandler.sendEmptyMessageDelayed(FADE_OUT, FADE_OUT_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

 /**
 Alpha
 */

    private static final int FADE_IN = 1;
    /**
     * Message codes for fadeHandler; RefreshHandler sends 0 directly to start a fade-out.
     */
    private static final int FADE_OUT = 0;
    private static final int FADE_OUT_DELAY = 1800;

    /**
     * Current alpha of the handle, 0..255. Fade-in adds 37 every 40 ms up to 255 (100 to 255 takes
     * 5 steps); fade-out subtracts 20 every 40 ms down to handleAlpha (alpha_edge).
     */
    private int alphaLevel = 100;
    /**
     * Moves alphaLevel one step per message, reposting itself every 40 ms until it reaches its
     * bound, and applies the level to all three handle images. It is created with the service, so
     * it runs on the main thread.
     */
    private Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // From 100 the levels are 137, 174, 211 and 248, then 285, which is clamped to 255.
            if (msg.what == FADE_IN && alphaLevel < 255) { // fade in
                alphaLevel += 37;
                if (alphaLevel > 255) {
                    alphaLevel = 255;
                }

                if (edgeRootView != null) {

                    ImageView normalIv = (ImageView) edgeRootView.findViewById(R.id.p9);
                    ImageView circleIv = (ImageView) edgeRootView.findViewById(R.id.p_);
                    ImageView pinkIv = (ImageView) edgeRootView.findViewById(R.id.pa);
                    if (normalIv != null) {
                        // The mask keeps the palette colour's RGB and limits its alpha byte to
                        // alphaLevel, as in the change_alpha broadcast.
                        EdgeWallpaperUtils.setTintColor(normalIv, (EdgePeopleService.colors[EdgeWallpaperUtils.cornerRadius])
                                & (alphaLevel << 24 | 0xffffff));
                    }
                    if (circleIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(circleIv, alphaLevel);
                    }
                    if (pinkIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(pinkIv, alphaLevel);
                    }
                    edgeRootView.invalidate();
                }

                if (alphaLevel < 255) {
                    fadeHandler.sendEmptyMessageDelayed(EdgePeopleService.FADE_IN, 40);
                }
            } else if (msg.what == FADE_OUT && alphaLevel > EdgeWallpaperUtils.handleAlpha) { // fade out
                alphaLevel -= 20;
                if (alphaLevel < EdgeWallpaperUtils.handleAlpha) {
                    alphaLevel = EdgeWallpaperUtils.handleAlpha;
                }

                if (edgeRootView != null) {
                    ImageView normalIv = (ImageView) edgeRootView.findViewById(R.id.p9);
                    ImageView circleIv = (ImageView) edgeRootView.findViewById(R.id.p_);
                    ImageView pinkIv = (ImageView) edgeRootView.findViewById(R.id.pa);
                    if (normalIv != null) {
                        EdgeWallpaperUtils.setTintColor(normalIv, (EdgePeopleService.colors[EdgeWallpaperUtils.cornerRadius])
                                & (alphaLevel << 24 | 0xffffff));
                    }
                    if (circleIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(circleIv, alphaLevel);
                    }
                    if (pinkIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(pinkIv, alphaLevel);
                    }
                    edgeRootView.invalidate();
                }

                if (alphaLevel > EdgeWallpaperUtils.handleAlpha) {
                    fadeHandler.sendEmptyMessageDelayed(EdgePeopleService.FADE_OUT, 40);
                }

            } else if (msg.what != FADE_OUT) {
                // Any other message, including a fade-in already at full opacity, jumps straight
                // to full opacity; a fade-out at its floor stays there.
                alphaLevel = 255;
                if (edgeRootView != null) {
                    ImageView normalIv = (ImageView) edgeRootView.findViewById(R.id.p9);
                    ImageView circleIv = (ImageView) edgeRootView.findViewById(R.id.p_);
                    ImageView pinkIv = (ImageView) edgeRootView.findViewById(R.id.pa);
                    if (normalIv != null) {
                        EdgeWallpaperUtils.setTintColor(normalIv, (EdgePeopleService.colors[EdgeWallpaperUtils.cornerRadius])
                                & (alphaLevel << 24 | 0xffffff));
                    }
                    if (circleIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(circleIv, alphaLevel);
                    }
                    if (pinkIv != null) {
                        EdgeWallpaperUtils.setTintAlpha(pinkIv, alphaLevel);
                    }
                    edgeRootView.invalidate();
                }
            }

        }

    };

}
