/*
 * Runs the edge-lighting settings screen: every preference row hands its changes to allowChange,
 * which checks the input, updates the static LightingConfig values and redraws the edge overlay
 * through WindowOverlayManager. The main switch also turns NotificationService on or off and opens
 * the overlay and notification-listener permission screens when needed. onCreate counts screen
 * entries in SharedPreferences to decide whether the view n7 shows, and starts LoadAppsTask, which
 * queries launcher activities off the main thread and then fills a one-column RecyclerView.
 * Tapping an app in that list adds or removes its package name in a space-delimited string saved
 * under "packageNamesLighting". Messages for the user wait in pendingMessage until the Handler
 * shows them.
 */
package com.garraren.edgelighting;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.prompt.MessageClickListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garraren.edgelighting.preference.ColorPickerPreferenceView;
import com.garraren.edgelighting.preference.EditPreferenceView;
import com.garraren.edgelighting.preference.PreferenceItemView;
import com.garraren.edgelighting.preference.SwitchPreferenceView;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as the change interceptor for all six preference rows, so every edit is accepted or
 * rejected by allowChange before it takes effect.
 */
public class EdgeLightingSettingActivity extends AppCompatActivity implements PreferenceItemView.ChangeInterceptor {

    private static final String TAG = EdgeLightingSettingActivity.class.getSimpleName();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private MessageClickListener helper;
    private SwitchPreferenceView mainSwitch;

    private EditPreferenceView firstEditPreference;
    private EditPreferenceView secondEditPreference;

    private ColorPickerPreferenceView colorPickerPrimary;
    private ColorPickerPreferenceView colorPickerSecondary;
    private SwitchPreferenceView switchPreferenceSupport;
    private PackageManager componentPackageManager;

    /**
     * Holds the one message waiting to be shown, and is handed from allowChange to the Handler. An
     * empty string means nothing is waiting, and the Handler resets the field to empty after
     * showing it.
     */
    private String pendingMessage = "";
    private ImageView animatedIcon;
    private RecyclerView appRecyclerView;
    /**
     * Written by LoadAppsTask on a background thread and read on the main thread by the adapter
     * and the click handler once onPostExecute has run, so it stays null until that task finishes.
     */
    List<ResolveInfo> resolvedApps = null;
    private PackageManager packageManager;
    /**
     * Pixel width passed to AppListAdapter, worked out in onCreate from the screen width as one
     * third of what is left after four 10dp gaps.
     */
    private int itemWidth;
    Intent launchIntent;
    private LoadAppsTask loadTask;
    AppListAdapter adapter;
    private AdvertManager statsTracker;
    /**
     * Created in a field initializer, so it runs on the looper of the thread that builds the
     * activity. It ignores the Message contents and shows pendingMessage through helper only when
     * the text is non-empty, so a send with nothing queued does nothing.
     */
    private Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            try {
                String toDisplay = pendingMessage;

                if (pendingMessage != null && helper != null && !TextUtils.isEmpty(toDisplay)) {
                    helper.showMessage(toDisplay);

                    // Clearing the field after showing stops the same text from appearing again on
                    // a later send.
                    pendingMessage = "";
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Sets up the window, the preference rows, the entry counter, the app grid and the optional
     * EdgePeopleService start, in that order. Each risky step has its own try/catch, so a failure
     * in one step does not stop the steps after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, which is why this line
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19 to 22 the bars are only made translucent, because the calls that set bar
        // colors are not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the content is laid out under both bars and the bars are drawn
            // fully transparent. Clearing the translucent flags first is needed, because
            // setStatusBarColor and setNavigationBarColor have no effect while those flags are
            // set.
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        final View settingsFeaturePromotion = findViewById(R.id.a77);
        // The view a77 stays at its layout visibility below API 19 and is shown only from API 19
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settingsFeaturePromotion.setVisibility(View.VISIBLE);
        }

        try {
            animatedIcon = (ImageView) findViewById(R.id.ps);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.b4);
            animatedIcon.startAnimation(animation);
            animatedIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    try {
                        Intent show = new Intent(EdgeLightingSettingActivity.this, BadgeTabExampleActivity.class);
                        startActivity(show);

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.a_1);
        setSupportActionBar(toolbar);

        setTitle(R.string.el);

        // The application object must be an EasyController, otherwise this cast throws. The prefs
        // and editor are shared with the rest of the app rather than created here.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        componentPackageManager = getPackageManager();
        //here we create a helper object which takes care of displaying popup messages.
        this.helper = new MessageClickListener(this);

        //here we reference to the preferences and register the change callbacks
        this.mainSwitch = (SwitchPreferenceView) findViewById(R.id.tg);

        firstEditPreference = (EditPreferenceView) findViewById(R.id.op);
        secondEditPreference = (EditPreferenceView) findViewById(R.id.oq);
        colorPickerPrimary = (ColorPickerPreferenceView) findViewById(R.id.om);
        colorPickerSecondary = (ColorPickerPreferenceView) findViewById(R.id.oo);
        switchPreferenceSupport = (SwitchPreferenceView) findViewById(R.id.sq);
        firstEditPreference.setTitleRes(R.string.u6);
        secondEditPreference.setTitleRes(R.string.rp);
        colorPickerPrimary.setTitleRes(R.string.dc);
        // The secondary color row gets an empty title, no icon and no divider, so it reads as a
        // continuation of the primary color row.
        colorPickerSecondary.setTitle("");
        switchPreferenceSupport.setTitleRes(R.string.ca);
        mainSwitch.setTitleRes(R.string.el);

        // All six rows share this one interceptor, and allowChange tells them apart by their
        // preference keys.
        mainSwitch.setChangeListener(this);
        firstEditPreference.setChangeListener(this);
        secondEditPreference.setChangeListener(this);
        colorPickerPrimary.setChangeListener(this);
        colorPickerSecondary.setChangeListener(this);
        switchPreferenceSupport.setChangeListener(this);

        mainSwitch.setIconBackground(R.drawable.menu_settings);
        firstEditPreference.setIconDrawable(R.drawable.launcher_menu_launcher_setting);
        secondEditPreference.setIconDrawable(R.drawable.account_item_backup);
        colorPickerPrimary.setIconBackground(R.drawable.icon_setting_icon_2);
        colorPickerSecondary.setIconBackground(0);
        colorPickerSecondary.hideDivider();

        switchPreferenceSupport.setIconDrawable(R.drawable.launcher_menu_system_setting);

        try {
            View settingsSupport = findViewById(R.id.n7);
            // The gift view opens the lucky wheel.
            settingsSupport.setOnClickListener(v -> startActivity(new android.content.Intent(EdgeLightingSettingActivity.this, com.common.tool.gift.MainActivityGift.class)));
            // The view n7 is shown only when ratingShown is false, the flag read from
            // "show_activity_support_gift_advert" is true, and the stored entry count is a
            // multiple of thumbSizeA. For example, with thumbSizeA at 3 the counts 1 and 2 hide
            // the view and 3 shows it.
            EdgeWallpaperUtils.enableVibrate = prefs.getBoolean("show_activity_support_gift_advert", EdgeWallpaperUtils.enableVibrate);
            EdgeWallpaperUtils.thumbSizeA = prefs.getInt("show_activity_support_gift_advert_frequent", EdgeWallpaperUtils.thumbSizeA);
            // The count starts at 1 on the first entry. It is checked before it is incremented, so
            // the stored value is always the count for the next visit.
            int frequentTimes = 1;
            frequentTimes = prefs.getInt("activity_support_activity_enter_time", frequentTimes);

            // If thumbSizeA is 0 the modulo throws ArithmeticException. The catch below then skips
            // the increment, so the counter does not advance on that entry.
            if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableVibrate && frequentTimes % (EdgeWallpaperUtils.thumbSizeA) == 0) {
                settingsSupport.setVisibility(View.VISIBLE);
            } else {
                settingsSupport.setVisibility(View.GONE);
            }

            frequentTimes++;

            prefsEditor.putInt("activity_support_activity_enter_time", frequentTimes);
            // commit writes to storage synchronously, so the new count is saved before onCreate
            // goes on.
            prefsEditor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        this.statsTracker = new AdvertManager(this, "EdgeLightingSettingActivity");

        appRecyclerView = (RecyclerView) findViewById(R.id.a1w);
        // A span count of 1 gives a single-column list, and turning off nested scrolling lets the
        // outer scroll container scroll the list along with the settings above it.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        appRecyclerView.setLayoutManager(mLayoutManager);
        appRecyclerView.setNestedScrollingEnabled(false);
        float spacingBetweenIcons = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics());
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // find the dimensions of the screen, width and height
        Point point = new Point();
        float remainingSpace = 0;
        point.x = display.getWidth();
        point.y = display.getHeight();
        // Worked example: on a 1080px-wide screen at density 3, 10dp is 30px, so 1080 − 4 × 30 =
        // 960 and itemWidth = 960 / 3 = 320.
        remainingSpace = (point.x - spacingBetweenIcons * 4);
        itemWidth = (int) (remainingSpace / 3);


        packageManager = getPackageManager();

        // find all actvities which have category LAUNCHER
        launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // launchIntent and packageManager are set above, before the task starts, because
        // doInBackground skips the query when either is null.
        loadTask = new LoadAppsTask(this);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());

        // The stored "support_3d_contact" flag overrides the static default. The service is
        // started only when that flag is true and no matching service is already running, so
        // reopening the screen does not start it a second time.
        EdgeWallpaperUtils.edgeServiceEnabled = prefs.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
        if (EdgeWallpaperUtils.edgeServiceEnabled == true && hasEdgePeopleService() == false) {
            try {
                EdgePeopleService.startEdgeService(this);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Checks at most 30 running services, as limited by getRunningServices(30). A service counts
     * as a match only when its class name contains "EdgePeopleService" and its package name
     * contains this app's package name.
     */
    private boolean hasEdgePeopleService() {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningServices = (ArrayList) manager.getRunningServices(30);

        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().contains("EdgePeopleService") == true
                    && runningServices.get(i).service.getPackageName().contains(getPackageName())) {

                return true;
            }
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * statsTracker.show runs on every resume, not just the first, so returning to this screen
     * calls it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.statsTracker.show();
    }

    /**
     * statsTracker is released after super.onDestroy, and the null check covers a destroy that
     * happens before onCreate assigned it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.statsTracker != null) {
                this.statsTracker.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns true to let a row keep the new value and false to reject it. A row with an empty
     * key, or with a key that none of the branches below handles, is always rejected.
     */
    @Override
    public final boolean allowChange(final PreferenceItemView sender, final Object newValue) {
        final String key = sender.getKey();

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Both width-related keys go through the same 1-to-50 check, and the stroke width is
        // always recomputed from the value stored under the gq key.
        if (key.equals(getString(R.string.h5)) || key.equals(getString(R.string.gq))) { // edge width
            boolean isValid = isValidCount((String) newValue);

            if (isValid) {
                sender.setSummary(String.valueOf(newValue));
                // Turns the stored dp count into pixels. For example, "10" at density 3 gives a
                // strokeWidth of 30px, and a cornerRadius three times that, 90px.
                LightingConfig.strokeWidth = Integer.parseInt(((EasyController) getApplicationContext()).prefs.getString (
                        getResources().getString(R.string.gq), "10"))
                        * getResources().getDisplayMetrics().density;
                LightingConfig.cornerRadius = LightingConfig.strokeWidth * 3;

                WindowOverlayManager.getInstance(getApplicationContext()).showEdge();
            }
            return isValid;
        } else if (key.equals(getString(R.string.go)) || key.equals(getString(R.string.gp))) { // color
            LightingConfig.colorA = ((EasyController) getApplicationContext()).prefs
                    .getInt(getResources().getString(R.string.go), LightingConfig.colorA);
            LightingConfig.colorB = ((EasyController) getApplicationContext()).prefs
                    .getInt(getResources().getString(R.string.gp), LightingConfig.colorB);
            WindowOverlayManager.getInstance(getApplicationContext()).showEdge();
            return true;
        } else if (key.equals(getString(R.string.gr))) { // edge delay
            boolean isValid = isValidCount((String) newValue);
            if (isValid) {
                sender.setSummary(String.valueOf(newValue));
                // The stored number is in seconds and is turned into milliseconds, so the default
                // "5" gives an animDurationMs of 5000.
                LightingConfig.animDurationMs = Integer.parseInt(((EasyController) getApplicationContext()).prefs.getString(
                        getResources().getString(R.string.gr), "5")) * 1000;
                WindowOverlayManager.getInstance(getApplicationContext()).showEdge();
            }
            return isValid;
        } else if (key.equals("key_turn_screen_on")) { // edge while screen on
            // newValue must be a Boolean here, or the cast throws a ClassCastException.
            LightingConfig.wakeScreen = (Boolean) newValue;

            WindowOverlayManager.getInstance(getApplicationContext()).showEdge();
            return true;
        } else if (key.equals("key_switch")) { // main switch
            try {
                prefsEditor.putBoolean("key_switch", (Boolean) newValue);
                prefsEditor.commit();
                LightingConfig.enabled = (Boolean) newValue;

                if ((Boolean) newValue == true) {
                    try {
                        // The NotificationService component is enabled or disabled only on API 18
                        // and later. DONT_KILL_APP keeps the app's process running while its
                        // component state changes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            componentPackageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), NotificationService.class),
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        }
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // If the overlay permission is already granted, the edge is drawn at once;
                    // otherwise the branches below send the user to a settings screen or queue a
                    // message.
                    if (canDrawOverlays()) {
                        WindowOverlayManager.getInstance(getApplicationContext()).showEdge();
                    } else {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(this)) {
                                    try {
                                        // The settings action name is read from a field by
                                        // reflection and not referred to directly. If that field
                                        // cannot be read, the catch below skips the whole request.
                                        Class<?> SettingClass = Settings.class;
                                        Field intentPermission = SettingClass.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                        Intent intentOverlay = new Intent(intentPermission.get(null).toString());
                                        intentOverlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intentOverlay.setData(Uri.parse("package:" + getPackageName()));
                                        // The overlay-permission screen opens only if some
                                        // activity can handle the intent. If none can, the user
                                        // gets the text message instead.
                                        boolean isIntentOverlayResolved = canHandleIntent(this, intentOverlay);
                                        if (isIntentOverlayResolved) {
                                            startActivity(intentOverlay);
                                        } else {
                                            String appName = "\"" + getString(R.string.g4) + "\"";
                                            String antepenultimateStr = " " + getString(R.string.mc);
                                            final String message = "Please give <b>"
                                                    + appName + "</b>" + antepenultimateStr;

                                            // The message is stored and a blank Message is sent,
                                            // so the Handler shows it after allowChange returns on
                                            // the main looper.
                                            pendingMessage = message;
                                            final Message d = Message.obtain();
                                            handler.sendMessage(d);
                                        }
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                } else {
                                    // This branch sends the green confirmation text through the
                                    // same pendingMessage and Handler path.
                                    final String message = "<font color=\""
                                            + "#00bf12" + "\">"
                                            + "Have given " + "  ^ _ ^"
                                            + "</font>";

                                    pendingMessage = message;
                                    final Message d = Message.obtain();
                                    handler.sendMessage(d);
                                }
                            } else {
                                String appName = "\"" + getString(R.string.g4) + "\"";
                                String antepenultimateStr = " " + getString(R.string.mc);
                                final String message = "Please give <b>"
                                        + appName + "</b>" + antepenultimateStr;

                                pendingMessage = message;
                                final Message d = Message.obtain();
                                handler.sendMessage(d);

                                // A settings intent starts only when a_2.a_3.canDrawOverlays
                                // returns false, and the page it opens depends on the API level.
                                if (!android.arch.lifecycle.a_2.a_3.canDrawOverlays(this)) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    final int apiLevel = Build.VERSION.SDK_INT;
                                    if (apiLevel >= 9) { // 2.3 and above
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package",
                                                getPackageName(), null));
                                    } else { // below 2.3
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings",
                                                "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    // Listener access is checked against the system's enabled-listeners list, and
                    // the listener settings screen opens only when this package is not in it.
                    if (!isNotificationListenerEnabled()) {
                        try {
                            // On the branch where isLollipopMr1OrLater returns true, the intent
                            // also gets FLAG_ACTIVITY_NEW_TASK. Both branches go through
                            // startIfResolvable, so a device with no such screen does nothing.
                            if (LightingConfig.isLollipopMr1OrLater()) {
                                Intent intent = new Intent(
                                        Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startIfResolvable(intent);
                            } else {
                               startIfResolvable(new Intent(
                                               Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            componentPackageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), NotificationService.class),
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        }
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return true;
        }

        return false;
    }

    /**
     * Starts the intent only when at least one activity resolves it, which avoids
     * ActivityNotFoundException. Any exception from the query or the start is caught and printed.
     */
    private void startIfResolvable(Intent intent) {
        try {
            final PackageManager mPackageManager = getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
            // startActivity needs to resolve an implicit intent.
            List<ResolveInfo> list = mPackageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0) {
               startActivity(intent);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Return whether notification listener access is enabled for this application.
     */
    private boolean isNotificationListenerEnabled() {
        try {
            String pkgName = getPackageName();
            // The secure setting holds flattened component names joined by colons, for example
            // "com.a/.ListenerA:com.b/.ListenerB". A null or empty value means no listener is
            // enabled.
            final String flat = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    // Entries that cannot be unflattened are skipped. A match needs only the same
                    // package, so any listener in this package counts.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return false;
    }

    /**
     * Uses the same MATCH_DEFAULT_ONLY query as startIfResolvable but returns the answer instead
     * of starting anything, and reports false if the query throws.
     */
    private static boolean canHandleIntent(Context context, Intent intent){
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(list.size() > 0){
                return true;
            }

            return false;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Below API 23 the overlay permission is granted at install time, so true is returned without
     * asking. An exception makes the method return false.
     */
    private boolean canDrawOverlays() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(getApplicationContext());
            } else {
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Accepts whole numbers from 1 to 50 inclusive: "1" and "50" pass, while "0" and "51" fail.
     * Null or empty text returns false, and text that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static boolean isValidCount(final String count) {
        if (TextUtils.isEmpty(count)) {
            return false;
        }

        final int value = Integer.parseInt(count);

        return value > 0 && value <= 50;
    }

    /**
     * The weak reference keeps the running task from holding the activity in memory. Each step
     * reads it again and does nothing once the activity has been collected.
     */
    static final class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<EdgeLightingSettingActivity> activityRef;

        LoadAppsTask(EdgeLightingSettingActivity activity) {
            this.activityRef = new WeakReference<EdgeLightingSettingActivity>(activity);
        }

        @Override
        protected final void onPreExecute() {

            try {
                EdgeLightingSettingActivity activity = activityRef.get();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        protected final Void doInBackground(Void... nothing) {
            try {
                EdgeLightingSettingActivity activity = activityRef.get();
                if (activity != null && activity.packageManager != null && activity.launchIntent != null) {
                    try {
                        activity.resolvedApps = activity.packageManager.queryIntentActivities(
                                activity.launchIntent, 0);
                    } catch (final Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void nothing) {
            try {
                final EdgeLightingSettingActivity activity = activityRef.get();
                if (activity != null) {
                    activity.adapter = new AppListAdapter(activity,
                            activity.resolvedApps, activity.itemWidth, new View.OnClickListener() {

                        // toggles the tapped app in the space-separated lighting package list
                        @Override
                        public final void onClick(View v) {
                            try {
                                // Each item view's tag must hold its adapter position as an
                                // Integer, or this cast fails and the catch below swallows the
                                // tap.
                                int position = (Integer) v.getTag();

                                // The string is reloaded from prefs before each change, so the
                                // static copy and the stored value start in step.
                                EdgeWallpaperUtils.blockedAppPackages = activity.prefs.getString("packageNamesLighting", EdgeWallpaperUtils.blockedAppPackages);
                                // Positions are read in reverse order: with 10 apps, position 0
                                // maps to index 9 and position 9 to index 0.
                                String currentPn = activity.resolvedApps.get(activity.resolvedApps.size() - 1 - position).activityInfo.packageName;

                                if (currentPn != null && currentPn.length() != 0) {
                                    // Each package is stored wrapped in single spaces. For
                                    // example, tapping com.x turns "" into " com.x ", and tapping
                                    // it again replaces " com.x " with "", bringing the string
                                    // back to empty.
                                    if (EdgeWallpaperUtils.blockedAppPackages.contains(" " + currentPn + " ")) {
                                        EdgeWallpaperUtils.blockedAppPackages = EdgeWallpaperUtils.blockedAppPackages.replace(" " + currentPn + " ", "");
                                    } else {
                                        EdgeWallpaperUtils.blockedAppPackages += " " + activity.resolvedApps.get(activity.resolvedApps.size() - 1 - position).activityInfo.packageName + " ";
                                    }
                                }

                                Log.i("cj0306", "packageNamesLighting " +  EdgeWallpaperUtils.blockedAppPackages);
                                // The updated string is committed and only the tapped row is
                                // redrawn, so the adapter can show that app's new state.
                                activity.prefsEditor.putString("packageNamesLighting", EdgeWallpaperUtils.blockedAppPackages);

                                activity.prefsEditor.commit();
                                activity.adapter.notifyItemChanged(position);
                            } catch (final Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    // The adapter is attached only here, so the list is empty until the app query
                    // has finished.
                    activity.appRecyclerView.setAdapter(activity.adapter);
                }
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
}
