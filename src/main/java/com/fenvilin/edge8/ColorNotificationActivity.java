/*
 * Settings screen for edge-notification lighting. It loads each on/off flag, the stroke width and
 * the chosen colour slot from shared preferences into static fields of EdgeWallpaperUtils, shows
 * them as checkbox backgrounds, and writes every change back with commit. A preview is started and
 * stopped only through broadcasts. The previewing flag, the preview button's text and a delayed
 * stop runnable on the handler are updated together wherever a preview starts or ends. onCreate
 * must run before onClick or onPause, because it assigns the views, prefs, editor and tracker
 * those methods use. The wave and in-out effects switch each other off when one is turned on, and
 * the flashing and in-out toggles first go through UnlockManager unless
 * EdgeWallpaperUtils.ratingShown is set.
 */
package com.fenvilin.edge8;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.unlock.UnlockManager.UnlockType;
import com.fenvilin.edgelighting.R;

/**
 * TargetApi only silences lint for newer calls and does not gate anything at runtime; the
 * version-dependent window setup in onCreate checks Build.VERSION.SDK_INT itself.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ColorNotificationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The stop runnable is built here because the field is final and the lambda needs the
     * instance's previewing flag and preview button. It acts only if a preview is still running
     * and the bottom edge is still enabled. Example: a preview started with lightBottom true is
     * ended 6000 ms later. If lightBottom is false when it fires, it does nothing and the preview
     * runs until the user taps the button again.
     */
    public ColorNotificationActivity() {
        stopPreviewRunnable = () -> {
            if (previewing && EdgeWallpaperUtils.lightBottom) {
                Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                sendBroadcast(intent);
                previewing = false;
                previewButton.setText("Preview");
            }
        };
        // Both views stay null until onCreate looks them up, so nothing may touch them before
        // setContentView has run.
        statusText = null;
        toggleButton = null;
    }

    /**
     * Every key, including Back, is passed on to the default handling, so Back finishes the
     * activity as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only assigned when EdgeWallpaperUtils.ratingShown is false. The flashing and in-out click
     * cases test ratingShown first, so short-circuit evaluation keeps them from using this field
     * while it is null.
     */
    private UnlockManager featureChecker;
    private RelativeLayout rightRow;
    private RelativeLayout leftRow;
    private RelativeLayout bottomRow;
    private RelativeLayout forAllRow;
    private RelativeLayout callOutRow;
    private RelativeLayout waveRow;
    private RelativeLayout alphaRow;
    private RelativeLayout inOutRow;
    private Button rightButton;
    private Button leftButton;
    private Button bottomButton;
    private Button forAllButton;
    private Button callOutButton;
    private Button waveButton;
    private Button alphaButton;
    private Button inOutButton;

    /**
     * The text tracks the previewing flag: "Preview" when false, and "End" or "End after 6
     * seconds" while a preview runs.
     */
    Button previewButton;
    private SharedPreferences prefs;
    /**
     * Shared with the application object. Every put in this class is followed by commit, so each
     * change is written synchronously before the UI moves on.
     */
    SharedPreferences.Editor editor;
    /**
     * Created near the end of onCreate. The click listeners set up earlier only reach it when a
     * click arrives, by which time it exists.
     */
    ViewAnimator tracker;
    /**
     * Created during construction, so it is bound to the looper of the constructing thread.
     * stopPreviewRunnable is posted to it and removed from it.
     */
    private final Handler handler = new Handler();
    /**
     * True between a start broadcast and the matching end broadcast; every path that sends the end
     * broadcast resets it.
     */
    boolean previewing = false;
    private final Runnable stopPreviewRunnable;
    private TextView statusText;
    private Button toggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On KitKat up to Lollipop the bars are made translucent with window flags. From
        // Marshmallow on, the layout instead extends behind the bars, which get transparent
        // colours, and any failure there is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.c5);
        View v77 = findViewById(R.id.a77);
        // Shown only on KitKat and above, the same versions for which the window bars were made
        // see-through above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v77.setVisibility(View.VISIBLE);
        }
        // Screen sizes go into static fields, so other code reading EdgeWallpaperUtils sees the
        // values from the most recent onCreate.
        EdgeWallpaperUtils.screenWidthPx = this.getResources().getDisplayMetrics().widthPixels;
        EdgeWallpaperUtils.screenHeightPx = this.getResources().getDisplayMetrics().heightPixels;
        EdgeWallpaperUtils.realScreenHeightPx = EdgeWallpaperUtils.getRealScreenHeight(getApplicationContext());
        // When the physical height exceeds the reported display height, the difference is taken as
        // a navigation bar. Example: real height 1920 and display height 1794 makes screenHeightPx
        // 1920 and sets hasNavigationBar. This code only ever sets the flag to true.
        if (EdgeWallpaperUtils.screenHeightPx < EdgeWallpaperUtils.realScreenHeightPx) {
            EdgeWallpaperUtils.screenHeightPx = EdgeWallpaperUtils.realScreenHeightPx;
            EdgeWallpaperUtils.hasNavigationBar = true;
        }
        LinearLayout linearLayoutContainer = (LinearLayout) findViewById(R.id.a32);
        if (EdgeWallpaperUtils.hasNavigationBar) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayoutContainer.getLayoutParams();
            // The display metrics are read again because screenHeightPx was just overwritten. With
            // the numbers above, the bottom margin is 1920 − 1794 = 126 px, which lifts the
            // container above the bar.
            linearLayoutParams.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx - this.getResources().getDisplayMetrics().heightPixels;
            linearLayoutContainer.setLayoutParams(linearLayoutParams);
        }
        // The application context must be an EasyController. Its shared prefs and editor are used
        // by every read and write on this screen.
        prefs = ((EasyController) getApplicationContext()).prefs;
        editor = ((EasyController) getApplicationContext()).prefsEditor;
        findViewById(R.id.a5n).setOnClickListener(view -> {
            tracker.pressFeedback(view);
        });

        statusText = (TextView) findViewById(R.id.kn);
        toggleButton = (Button) findViewById(R.id.cu);
        toggleButton.setOnClickListener(this);
        // Each preference is read with the static field's current value as the default, so on
        // first run the value already held in EdgeWallpaperUtils is kept. The same keys are reused
        // in onClick, so their spelling must match there.
        EdgeWallpaperUtils.edgeNotificationEnabled = prefs.getBoolean("support_edge_notifaction", EdgeWallpaperUtils.edgeNotificationEnabled);
        if (EdgeWallpaperUtils.edgeNotificationEnabled) {
            statusText.setText(R.string.qu);
        } else {
            statusText.setText(R.string.qt);
        }
        // The "on" and "off" checkbox drawables stand for the flag's state; each toggle in onClick
        // repeats this mapping after flipping its flag.
        if (EdgeWallpaperUtils.edgeNotificationEnabled) {
            toggleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            toggleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        rightRow = (RelativeLayout) findViewById(R.id.a2d);
        rightRow.setOnClickListener(this);
        leftRow = (RelativeLayout) findViewById(R.id.tc);
        leftRow.setOnClickListener(this);
        bottomRow = (RelativeLayout) findViewById(R.id.cq);
        bottomRow.setOnClickListener(this);
        forAllRow = (RelativeLayout) findViewById(R.id.lz);
        forAllRow.setOnClickListener(this);
        callOutRow = (RelativeLayout) findViewById(R.id.e3);
        callOutRow.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.a2a);
        leftButton = (Button) findViewById(R.id.ta);
        bottomButton = (Button) findViewById(R.id.co);
        forAllButton = (Button) findViewById(R.id.ly);
        callOutButton = (Button) findViewById(R.id.e2);
        waveRow = (RelativeLayout) findViewById(R.id.acl);
        alphaRow = (RelativeLayout) findViewById(R.id.lp);
        inOutRow = (RelativeLayout) findViewById(R.id.pz);
        waveRow.setOnClickListener(this);
        alphaRow.setOnClickListener(this);
        inOutRow.setOnClickListener(this);
        waveButton = (Button) findViewById(R.id.ack);
        alphaButton = (Button) findViewById(R.id.lo);
        inOutButton = (Button) findViewById(R.id.py);
        // All seven feature flags are loaded before any checkbox is drawn, so the backgrounds
        // below reflect the stored state.
        EdgeWallpaperUtils.waveEffect = prefs.getBoolean("support_wave", EdgeWallpaperUtils.waveEffect);
        EdgeWallpaperUtils.flashEffect = prefs.getBoolean("support_alpha", EdgeWallpaperUtils.flashEffect);
        EdgeWallpaperUtils.lightRight = prefs.getBoolean("right_notification", EdgeWallpaperUtils.lightRight);
        EdgeWallpaperUtils.lightLeft = prefs.getBoolean("left_notification", EdgeWallpaperUtils.lightLeft);
        EdgeWallpaperUtils.lightBottom = prefs.getBoolean("bottom_notification", EdgeWallpaperUtils.lightBottom);
        EdgeWallpaperUtils.lightForAllApps = prefs.getBoolean("support_for_all", EdgeWallpaperUtils.lightForAllApps);
        EdgeWallpaperUtils.lightOnCall = prefs.getBoolean("support_call_out", EdgeWallpaperUtils.lightOnCall);
        EdgeWallpaperUtils.inOutEffect = prefs.getBoolean("support_in_out", EdgeWallpaperUtils.inOutEffect);
        if (EdgeWallpaperUtils.inOutEffect) {
            inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.waveEffect) {
            waveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            waveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.flashEffect) {
            alphaButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            alphaButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.lightForAllApps) {
            forAllButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            forAllButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.lightOnCall) {
            callOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            callOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.lightRight) {
            rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.lightLeft) {
            leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        if (EdgeWallpaperUtils.lightBottom) {
            bottomButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            bottomButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        previewButton = (Button) findViewById(R.id.a10);
        previewButton.setOnClickListener(this);
        // The bar's progress is the notification stroke width itself; its range comes from the
        // layout.
        SeekBar seekBar = (SeekBar) findViewById(R.id.a1f);
        EdgeWallpaperUtils.notificationStrokeWidth = prefs.getInt("notifaction_width", EdgeWallpaperUtils.notificationStrokeWidth);
        // setProgress runs before the listener is attached, so restoring the stored width does not
        // trigger a write or end a preview.
        seekBar.setProgress(EdgeWallpaperUtils.notificationStrokeWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any width change first ends a running preview, so the preview never shows a
                // stale width.
                if (previewing) {
                    Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                    sendBroadcast(intent);
                    previewing = false;
                    previewButton.setText("Preview");
                }
                EdgeWallpaperUtils.notificationStrokeWidth = progress;
                // The width is committed on every progress step while dragging, not only when the
                // drag ends.
                editor.putInt("notifaction_width", EdgeWallpaperUtils.notificationStrokeWidth);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once when the drag ends, unlike the per-step preference writes above.
                Intent intent = new Intent("com.edgevendor.edge.icon.change_alpha");
                sendBroadcast(intent);
            }
        });

        findViewById(R.id.s8);
        LinearLayout positionContainer = (LinearLayout) findViewById(R.id.g7);
        setupColorViews(positionContainer);
        positionContainer.setVisibility(View.VISIBLE);
        // The unlock manager is fetched only when ratingShown is false, which is the only case in
        // which onClick consults it.
        if (!EdgeWallpaperUtils.ratingShown) {
            featureChecker = UnlockManager.getInstance(this.getApplicationContext());
        }
        tracker = new ViewAnimator();
        try {
            String screenTag = getLocalClassName() + " 1300";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The fullScreenEnabled flag is stored under the key "use_context_menu". Reading it
            // and applying it are wrapped separately, so a failure in one still lets the other
            // run.
            EdgeWallpaperUtils.fullScreenEnabled = prefs.getBoolean("use_context_menu", EdgeWallpaperUtils.fullScreenEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the flag is false, the vl view is removed from layout entirely.
            if (!EdgeWallpaperUtils.fullScreenEnabled) {
                findViewById(R.id.vl).setVisibility(View.GONE);
            } else {
                findViewById(R.id.vl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static final private int[] DEFAULT_COLORS =
            new int[]{
                    0xFFF16D21,
                    0xFFEAB001,
                    0xFF70AE0E,
                    0xFF00B09F,
                    0xFF0FAAE3,
                    0xFFF12E6A,
                    0xFFF16D21,
                    0xFFEAB001,
                    0xFF70AE0E,
                    0xFF00B09F,
                    0xFF0FAAE3,
                    0xFFF12E6A,
                    0xFFFFFFFF,
                    0xFF9C27B0,
                    0xFF3D53CB,
            };

    /**
     * Logs when the garbage collector finalizes the instance; finalization runs at the collector's
     * discretion, so the message may appear late or not at all.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("dev0407", "====ColorNotification has been recycled!");
    }

    /**
     * Builds the colour-slot row. Seven image views are looked up, but only indices 0–5 are shown
     * and clickable. The selected slot displays the color_view_select drawable and every other
     * slot's drawable is cleared. Example: a stored index of 2 marks slot 2 and clears slots 0, 1,
     * 3, 4 and 5. A stored index outside 0–5 leaves no slot marked.
     */
    private void setupColorViews(View positionContainer) {
        int imageIDs[] = {R.id.fq, R.id.fr,
                R.id.fs, R.id.ft, R.id.fu,
                R.id.fv, R.id.fw};
        // Declared final so the click listeners below can capture the array and reach every slot.
        final ImageView[] imageViews = new ImageView[imageIDs.length];
        final View line1 = positionContainer.findViewById(R.id.fx);
        final View line2 = positionContainer.findViewById(R.id.fz);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        for (int i = 0; i < imageIDs.length; i++)
            imageViews[i] = (ImageView) positionContainer.findViewById(imageIDs[i]);
        // Slot 6 is hidden here and gets no listener in the loop below, which covers only indices
        // 0–5.
        imageViews[6].setVisibility(View.GONE);
        final ImageView photoView = (ImageView) positionContainer.findViewById(R.id.fy);
        try {
            // Any exception from this call is printed and ignored, and a null result leaves
            // photoView as it was; the view is hidden right after either way.
            Bitmap bit = android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color,
                    0xFF888888);
            if (bit != null) {
                photoView.setImageBitmap(bit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoView.setVisibility(View.GONE);
        // The stored index uses the static field's current value as its default, like the other
        // settings.
        EdgeWallpaperUtils.notificationColorIndex = prefs.getInt("color_notification_position", EdgeWallpaperUtils.notificationColorIndex);
        for (int i = 0; i < 6; i++) {
            // The loop variable is copied into a final local so each anonymous listener keeps its
            // own slot number.
            final int index = i;
            imageViews[i].setVisibility(View.VISIBLE);
            // Called for each visible slot with its index, before the selection drawable is
            // applied on top.
            EdgeWallpaperUtils.loadContactImage(getApplicationContext(), imageViews[i], i);
            if (i == EdgeWallpaperUtils.notificationColorIndex) {
                imageViews[i].setImageResource(R.drawable.color_view_select);
            } else {
                try {
                    imageViews[i].setImageDrawable(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A tap ends any running preview, commits the new index, marks the tapped slot and
            // clears all others, including hidden slot 6.
            imageViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (previewing) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                    }
                    EdgeWallpaperUtils.notificationColorIndex = index;
                    editor.putInt("color_notification_position", EdgeWallpaperUtils.notificationColorIndex);
                    editor.commit();
                    imageViews[index].setImageResource(R.drawable.color_view_select);
                    for (int i = 0; i < imageViews.length; i++) {
                        if (i != index) {
                            try {
                                imageViews[i].setImageDrawable(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Failures of this call are printed and do not undo the already committed
                    // selection.
                    try {
                        android.arch.lifecycle.a_2.a_3.a("Color Notification", "DefaultPosition", EdgeWallpaperUtils.notificationColorIndex + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leaving the screen ends a running preview and drops the pending stop runnable so it cannot
     * fire after the user returns. tracker.stopAll runs on every pause, which relies on onCreate
     * having created tracker.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (previewing) {
            Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
            sendBroadcast(intent);
            previewing = false;
            previewButton.setText("Preview");
            handler.removeCallbacks(stopPreviewRunnable);
        }
        tracker.stopAll();
    }

    /**
     * Routes every click registered with this listener by view id. Each toggle case first re-reads
     * its preference, so a value changed elsewhere is respected, then negates it, commits, and
     * redraws its checkbox.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bottom edge. Example: while a preview runs, turning the edge on re-sends the start
            // broadcast, and turning it off ends the preview.
            case R.id.cq: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.lightBottom = prefs.getBoolean("bottom_notification", EdgeWallpaperUtils.lightBottom);
                EdgeWallpaperUtils.lightBottom = !EdgeWallpaperUtils.lightBottom;
                editor.putBoolean("bottom_notification", EdgeWallpaperUtils.lightBottom);
                editor.commit();
                if (EdgeWallpaperUtils.lightBottom) {
                    bottomButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    bottomButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                // Adjusted only when a preview is already running; with no preview this toggle
                // sends no broadcast.
                if (previewing) {
                    if (EdgeWallpaperUtils.lightBottom == true) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview");
                        sendBroadcast(intent);
                        previewing = true;
                        previewButton.setText("End");
                    } else {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                    }
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "BottomEdge ", EdgeWallpaperUtils.lightBottom + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Master switch; the status text and the checkbox both receive press feedback. Turning
            // it off ends any running preview, and the Preview case below refuses to start while
            // it is off.
            case R.id.cu: {
                tracker.pressFeedback(toggleButton);
                tracker.pressFeedback(statusText);
                EdgeWallpaperUtils.edgeNotificationEnabled = prefs.getBoolean("support_edge_notifaction", EdgeWallpaperUtils.edgeNotificationEnabled);
                EdgeWallpaperUtils.edgeNotificationEnabled = !EdgeWallpaperUtils.edgeNotificationEnabled;
                editor.putBoolean("support_edge_notifaction", EdgeWallpaperUtils.edgeNotificationEnabled);
                editor.commit();
                if (EdgeWallpaperUtils.edgeNotificationEnabled) {
                    statusText.setText(R.string.qu);
                } else {
                    statusText.setText(R.string.qt);
                    if (previewing) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                    }
                }
                if (EdgeWallpaperUtils.edgeNotificationEnabled) {
                    toggleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    toggleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "SupportColorNotification", EdgeWallpaperUtils.edgeNotificationEnabled + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Call-out flag: only stored and redrawn, with no effect on a running preview.
            case R.id.e3: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.lightOnCall = prefs.getBoolean("support_call_out", EdgeWallpaperUtils.lightOnCall);
                EdgeWallpaperUtils.lightOnCall = !EdgeWallpaperUtils.lightOnCall;
                editor.putBoolean("support_call_out", EdgeWallpaperUtils.lightOnCall);
                editor.commit();
                if (EdgeWallpaperUtils.lightOnCall) {
                    callOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    callOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                break;
            }
            // Right edge: the same flow as the bottom edge, re-sending start or end only while a
            // preview runs.
            case R.id.a2d: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.lightRight = prefs.getBoolean("right_notification", EdgeWallpaperUtils.lightRight);
                EdgeWallpaperUtils.lightRight = !EdgeWallpaperUtils.lightRight;
                editor.putBoolean("right_notification", EdgeWallpaperUtils.lightRight);
                editor.commit();
                if (EdgeWallpaperUtils.lightRight) {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                if (previewing) {
                    if (EdgeWallpaperUtils.lightRight == true) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview");
                        sendBroadcast(intent);
                        previewing = true;
                        previewButton.setText("End");
                    } else {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                    }
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "RightEdge ", EdgeWallpaperUtils.lightRight + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Left edge: the same flow as the right edge.
            case R.id.tc: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.lightLeft = prefs.getBoolean("left_notification", EdgeWallpaperUtils.lightLeft);
                EdgeWallpaperUtils.lightLeft = !EdgeWallpaperUtils.lightLeft;
                editor.putBoolean("left_notification", EdgeWallpaperUtils.lightLeft);
                editor.commit();
                if (EdgeWallpaperUtils.lightLeft) {
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                if (previewing) {
                    if (EdgeWallpaperUtils.lightLeft == true) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview");
                        sendBroadcast(intent);
                        previewing = true;
                        previewButton.setText("End");
                    } else {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                    }
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "LeftEdge ", EdgeWallpaperUtils.lightLeft + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // For-all-apps flag: only stored and redrawn.
            case R.id.lz: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.lightForAllApps = prefs.getBoolean("support_for_all", EdgeWallpaperUtils.lightForAllApps);
                EdgeWallpaperUtils.lightForAllApps = !EdgeWallpaperUtils.lightForAllApps;
                editor.putBoolean("support_for_all", EdgeWallpaperUtils.lightForAllApps);
                editor.commit();
                if (EdgeWallpaperUtils.lightForAllApps) {
                    forAllButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    forAllButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                break;
            }
            // Turning wave on also forces in-out off and commits that. Turning wave off leaves
            // in-out unchanged, so both may end up off, but not both on through this screen.
            case R.id.acl: {
                tracker.pressFeedback(v);
                EdgeWallpaperUtils.waveEffect = prefs.getBoolean("support_wave", EdgeWallpaperUtils.waveEffect);
                EdgeWallpaperUtils.waveEffect = !EdgeWallpaperUtils.waveEffect;
                editor.putBoolean("support_wave", EdgeWallpaperUtils.waveEffect);
                editor.commit();
                if (EdgeWallpaperUtils.waveEffect) {
                    waveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    EdgeWallpaperUtils.inOutEffect = false;
                    editor.putBoolean("support_in_out", EdgeWallpaperUtils.inOutEffect);
                    editor.commit();
                    if (EdgeWallpaperUtils.inOutEffect) {
                        inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    } else {
                        inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } else {
                    waveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "Effectwave", EdgeWallpaperUtils.waveEffect + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Unless ratingShown is set, a locked flashing feature must be bought first. If
            // buyFeature returns false, the break leaves the flag, the preference and the checkbox
            // unchanged.
            case R.id.lp: {
                tracker.pressFeedback(v);
                if (!EdgeWallpaperUtils.ratingShown && !featureChecker.isFeatureEnabled(UnlockType.flashing)) {
                    if (!featureChecker.buyFeature(UnlockType.flashing)) {
                        break;
                    }
                }
                EdgeWallpaperUtils.flashEffect = prefs.getBoolean("support_alpha", EdgeWallpaperUtils.flashEffect);
                EdgeWallpaperUtils.flashEffect = !EdgeWallpaperUtils.flashEffect;
                editor.putBoolean("support_alpha", EdgeWallpaperUtils.flashEffect);
                editor.commit();
                if (EdgeWallpaperUtils.flashEffect) {
                    alphaButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    alphaButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "Effectfalsh", EdgeWallpaperUtils.flashEffect + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same unlock gate as flashing, for the in-out feature. Turning in-out on forces wave
            // off, mirroring the wave case.
            case R.id.pz: {
                tracker.pressFeedback(v);
                if (!EdgeWallpaperUtils.ratingShown && !featureChecker.isFeatureEnabled(UnlockType.inOut)) {
                    if (!featureChecker.buyFeature(UnlockType.inOut)) {
                        break;
                    }
                }
                EdgeWallpaperUtils.inOutEffect = prefs.getBoolean("support_in_out", EdgeWallpaperUtils.inOutEffect);
                EdgeWallpaperUtils.inOutEffect = !EdgeWallpaperUtils.inOutEffect;
                editor.putBoolean("support_in_out", EdgeWallpaperUtils.inOutEffect);
                editor.commit();
                if (EdgeWallpaperUtils.inOutEffect) {
                    inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    EdgeWallpaperUtils.waveEffect = false;
                    editor.putBoolean("support_wave", EdgeWallpaperUtils.waveEffect);
                    editor.commit();
                    waveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                } else {
                    inOutButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                try {
                    android.arch.lifecycle.a_2.a_3.a("Color Notification", "Effectsupport_in_out", EdgeWallpaperUtils.inOutEffect + "");
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            }
            // Starts or ends a preview, but only while the master switch is on. On start, any
            // older stop runnable is removed before the new one is posted. Example: start at 0 s,
            // end at 2 s, start again at 3 s: only the runnable posted at 3 s remains, firing at 9
            // s. The label promises an automatic end only when the bottom edge is on, since the
            // runnable acts only in that case.
            case R.id.a10:
                tracker.pressFeedback(v);
                if (EdgeWallpaperUtils.edgeNotificationEnabled) {
                    if (!previewing) {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview");
                        sendBroadcast(intent);
                        previewing = true;
                        if(EdgeWallpaperUtils.lightBottom)
                            previewButton.setText("End after 6 seconds");
                        else
                            previewButton.setText("End");
                        handler.removeCallbacks(stopPreviewRunnable);
                        handler.postDelayed(stopPreviewRunnable, 6000);
                    } else {
                        Intent intent = new Intent("com.edgevendor.edge.wave_preview_end");
                        sendBroadcast(intent);
                        previewing = false;
                        previewButton.setText("Preview");
                        handler.removeCallbacks(stopPreviewRunnable);
                    }
                } else {
                    // With the master switch off, only a toast is shown and the previewing flag
                    // stays as it was.
                    Toast.makeText(this, "Please turn on", Toast.LENGTH_SHORT).show();
                }
                // Logged on every tap of this button, whether or not a preview started.
                try {
                    android.arch.lifecycle.a_2.a_3.logEvent("Color Notification", "Preview click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
