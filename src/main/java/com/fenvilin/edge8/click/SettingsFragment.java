/*
 * Builds a one-page settings screen and sends each tap on an entry to the right screen, service or
 * system permission page. A RecyclerView shows a single item, and the view holder for that item
 * looks up every entry, sets its title, icon and visibility, and registers the fragment as the
 * change interceptor for each. Every tap then reaches allowChange, which picks an action by the
 * entry's key. Status text is passed through the static pendingMessage and shown by a Handler once
 * the MessageClickListener from onCreateView exists. onResume re-syncs the notification-listener
 * and overlay switches with system state. A suggestion image comes from a JSON list cached in
 * preferences and fetched again after one day.
 */
package com.fenvilin.edge8.click;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.common.EdgeWallpaperUtils;
import com.common.NewPermissionActivity;
import com.common.ViewAnimator;
import com.common.activity.Activity_support_activity;
import com.common.activity.AppEdgeActivity;
import com.common.activity.ContactActivity;
import com.common.activity.EdgePanelsActivity;
import com.common.activity.Effect_select_activity;
import com.common.activity.IconSettingActivity;
import com.common.activity.PrivacyPolicyActivity;
import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader;
import com.common.tool.music.activity.SplashActivity;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.garraren.edgelighting.EdgeLightingSettingActivity;
import com.garraren.edgelighting.ForeHeadSettingActivity;
import com.garraren.edgelighting.LightingConfig;
import com.garraren.edgelighting.RoundCornerSettingActivity;
import com.garraren.edgelighting.preference.PreferenceItemView;
import com.garraren.edgelighting.preference.SwitchPreferenceView;
import com.fenvilin.edge8.ColorNotificationActivity;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.bean.SplashImage;
import midevia.com.shipin.bean.SplashList;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.yrom.screenrecorder.MainActivity;

/**
 * Final fragment that implements PreferenceItemView.ChangeInterceptor, so every entry the view
 * holder registers reports its taps to allowChange.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
final public class SettingsFragment extends Fragment implements PreferenceItemView.ChangeInterceptor {

    /**
     * Shared by all instances because it is static. allowChange writes it before sending an empty
     * Message, and the handler clears it after showing it. An empty or null value means there is
     * nothing to show.
     */
    public static String pendingMessage = "";
    /**
     * Set in onAttach. Every intent, preference lookup and system query below goes through it, so
     * none of them work before attach.
     */
    protected Activity activity;

    /**
     * Both are taken from the application object cast to EasyController. If that cast fails inside
     * onAttach, the exception is caught and these stay null.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    private RecyclerView recyclerView;

    ImageView banner;

    /**
     * Created in onAttach. onPause calls stopAll on it, and the banner click calls pressFeedback.
     */
    ViewAnimator bannerController;

    /**
     * Kept across onCreateView calls. An earlier view is removed from its old parent before a new
     * one is inflated and stored here.
     */
    private View rootView;
    /**
     * refreshSwitches shows this view while overlay permission is missing and hides it once
     * permission is granted.
     */
    private View overlayWarning;

    private PreferenceItemView themeItem;

    private View edgeLightingEntry;

    // Shows the pending message once a toast helper is available
    private Handler messageHandler = new Handler(){
        // The Message content is ignored; only pendingMessage is read. The no-argument Handler
        // binds to the Looper of the thread that builds the fragment, so handleMessage runs on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
           try {
               // Text is shown only when it is non-empty and toastHelper exists. Otherwise
               // pendingMessage is left as it is and is shown on a later message once the helper
               // exists.
               if (!(pendingMessage == null ||toastHelper == null||TextUtils.isEmpty(pendingMessage))){
                   toastHelper.showMessage(pendingMessage);
                   // Clearing the text stops a later message from showing the same text twice.
                   pendingMessage = "";
               }
           }catch (Exception e1) {
               ThrowableExtension.printStackTrace(e1);
           }
        }
    };

    /**
     * This field and the entry fields below are assigned only in SettingsViewHolder's constructor.
     * They stay null until the RecyclerView creates its one holder, so an earlier refreshSwitches
     * call throws inside its own try and changes nothing.
     */
    private PreferenceItemView floatViewItem;

    private SwitchPreferenceView notificationSwitch;

    private SwitchPreferenceView overlaySwitch;

    private SwitchPreferenceView showEdgeSwitch;

    private PreferenceItemView rateItem;

    /**
     * Created in onCreateView from the attached activity. messageHandler checks it for null before
     * use.
     */
    private MessageClickListener toastHelper;

    private PreferenceItemView widgetItem;

    private PreferenceItemView gestureItem;
    
    private PreferenceItemView gestureItem2;

    private PreferenceItemView itemSettingIcon2;

    private PreferenceItemView fontSelectItem;

    private PreferenceItemView classifyItem;

    private PreferenceItemView ringItem;

    private PreferenceItemView scoreItem;

    private PreferenceItemView musicItem;

    private PreferenceItemView wallpaperItem;

    private PreferenceItemView recordItem;

    private PreferenceItemView launcherItem;

    private PreferenceItemView backupItem;

    private PreferenceItemView foreheadItem;

    private PreferenceItemView settingsItem;

    private PreferenceItemView roundCornerItem;

    private PreferenceItemView downloadItem;

    private PreferenceItemView loginItem;

    /**
     * The image that loadSuggestImage fills. Its click opens either a store listing or
     * BadgeTabExampleActivity.
     */
    ImageView suggestImage;
    private View suggestEntry;



    /**
     * An empty public constructor lets the framework create the fragment again by reflection when
     * it restores state.
     */
    public SettingsFragment() {
    }

    /*
     * Deprecated in API level 23. Use onAttach(Context) instead.
     * */
    @Override
    public void onAttach(Activity activity) {
        // Both onAttach overloads make the same assignments. If both run, the result is the same,
        // except that bannerController ends up as whichever ViewAnimator was created last.
        super.onAttach(activity);
        try {
            this.activity = activity;
            this.prefs = ((EasyController) this.activity.getApplicationContext()).prefs;
            this.prefsEditor = ((EasyController) this.activity.getApplicationContext()).prefsEditor;
            this.activity.getPackageManager();

            bannerController = new ViewAnimator();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A Context that is not an Activity throws ClassCastException here. It is caught, and
            // activity, prefs and prefsEditor stay unassigned.
            this.activity = (Activity) activity;
            this.prefs = ((EasyController) this.activity.getApplicationContext()).prefs;
            this.prefsEditor = ((EasyController) this.activity.getApplicationContext()).prefsEditor;
            this.activity.getPackageManager();

            bannerController = new ViewAnimator();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            // Passing null removes every queued message and callback, so no pendingMessage is
            // shown after the fragment is gone.
            messageHandler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView= inflater.inflate(
                  R.layout.aq, container,false);


        try {


            recyclerView = (RecyclerView) rootView.findViewById(R.id.a1w);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);//这里用线性显示 类似于listview
            // The adapter reports a single item. Creating its view holder is what binds every
            // settings entry and sets the entry fields.
            SettingsAdapter adapter = new SettingsAdapter(activity);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }




        try {
            if (this.activity != null) {
                // The helper exists only from this point on. Any message sent earlier stays in
                // pendingMessage until another message arrives.
                toastHelper = new MessageClickListener(activity);
            }
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users often come back from the system settings screens that allowChange opens, so the
        // switches are re-read here to match any permission the user changed.
        refreshSwitches();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner animations while the fragment is not in the foreground.
        bannerController.stopAll();
    }

    /**
     * Opens NewPermissionActivity from the attached activity, so it needs onAttach to have run
     * first.
     */
    final void openPermissionPage() {
        Intent permissionIntent = new Intent(activity, NewPermissionActivity.class);
        startActivity(permissionIntent);
    }


    /**
     * Binds all setting entries of the single settings page.
     */
    final class SettingsViewHolder extends RecyclerView.ViewHolder {

        /**
         * All binding happens in the constructor, and it writes into the outer fragment's fields.
         * Both layouts must contain every id looked up here, because most lookups are used without
         * a null check and a missing view throws out of onCreateViewHolder.
         */
        public SettingsViewHolder(View view) {
            super(view);
            edgeLightingEntry=view.findViewById(R.id.iz);
            overlayWarning=view.findViewById(R.id.a0e);
            // ClickForwarder is given the fragment, so taps on the warning are handled with the
            // fragment's state.
            overlayWarning.setOnClickListener(new ClickForwarder(SettingsFragment.this));
            rateItem = (PreferenceItemView) view.findViewById(R.id.oy);
            overlaySwitch = (SwitchPreferenceView) view.findViewById(R.id.p4);
            downloadItem = (PreferenceItemView) view.findViewById(R.id.of);
            scoreItem = (PreferenceItemView) view.findViewById(R.id.oc);

            gestureItem = (PreferenceItemView) view.findViewById(R.id.so);
            gestureItem2= (PreferenceItemView) view.findViewById(R.id.sj);
            loginItem = (PreferenceItemView) view.findViewById(R.id.sh);
            themeItem = (PreferenceItemView) view.findViewById(R.id.sp);
            widgetItem = (PreferenceItemView) view.findViewById(R.id.s_);
            itemSettingIcon2 = (PreferenceItemView) view.findViewById(R.id.se);
            fontSelectItem = (PreferenceItemView) view.findViewById(R.id.sc);
            classifyItem= (PreferenceItemView) view.findViewById(R.id.s9);
            suggestEntry = view.findViewById(R.id.yz);
            ringItem = (PreferenceItemView) view.findViewById(R.id.sg);
            // The static check on BadgeTabExampleActivity decides whether the ringtone entry
            // appears at all.
            if (BadgeTabExampleActivity.isRingtoneHidden()) {
                ringItem.setVisibility(View.GONE);
            } else {
                ringItem.setVisibility(View.VISIBLE);
            }
            musicItem = (PreferenceItemView) view.findViewById(R.id.sl);
            wallpaperItem = (PreferenceItemView) view.findViewById(R.id.sf);
            recordItem = (PreferenceItemView) view.findViewById(R.id.sn);
            // The screen-recorder entry is shown only on API 23 (M) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                recordItem.setVisibility(View.VISIBLE);
            } else {
                recordItem.setVisibility(View.GONE);
            }
            launcherItem = (PreferenceItemView) view.findViewById(R.id.sa);
            backupItem = (PreferenceItemView) view.findViewById(R.id.si);
            settingsItem = (PreferenceItemView) view.findViewById(R.id.tg);
            notificationSwitch = (SwitchPreferenceView) view.findViewById(R.id.sb);
            showEdgeSwitch = (SwitchPreferenceView) view.findViewById(R.id.ob);
            floatViewItem = (PreferenceItemView) view.findViewById(R.id.od);
            roundCornerItem = (PreferenceItemView) view.findViewById(R.id.sm);
            foreheadItem = (PreferenceItemView) view.findViewById(R.id.sd);
            banner = (ImageView) view.findViewById(R.id.a0y);
            rateItem.setTitleRes(R.string.nf);
            // The title is built from a string resource plus the literal " App". The theme title
            // below joins two resources with a single space.
            downloadItem.setTitle(getString(R.string.ke) + " App");
            scoreItem.setTitleRes(R.string.bg);

            gestureItem.setTitleRes(R.string.u8);
            gestureItem2.setTitleRes(R.string.mo);
            loginItem.setTitleRes(R.string.qk);
            themeItem.setTitle(getString(R.string.pp) + " " + getString(R.string.t_));
            widgetItem.setTitleRes(R.string.q4);
            itemSettingIcon2.setTitleRes(R.string.settings_auto_start);
            fontSelectItem.setTitleRes(R.string.fj);
            classifyItem.setTitleRes(R.string.q2);
            ringItem.setTitleRes(R.string.oe);
            musicItem.setTitleRes(R.string.bu);
            wallpaperItem.setTitleRes(R.string.h);
            recordItem.setTitleRes(R.string.ot);
            launcherItem.setTitleRes(R.string.qr);
            backupItem.setTitleRes(R.string.ml);
            settingsItem.setTitleRes(R.string.el);
            notificationSwitch.setTitleRes(R.string.settings_edge_switch);
            overlaySwitch.setTitleRes(R.string.g4);
            showEdgeSwitch.setTitleRes(R.string.n3);
            floatViewItem.setTitleRes(R.string.c_);
            roundCornerItem.setTitleRes(R.string.bq);
            foreheadItem.setTitle("Forehead");

            // Registering the fragment as change listener on each entry is what sends the entry's
            // key to allowChange on a tap. An entry left out here would do nothing when tapped.
            rateItem.setChangeListener(SettingsFragment.this);
            downloadItem.setChangeListener(SettingsFragment.this);
            scoreItem.setChangeListener(SettingsFragment.this);
            gestureItem.setChangeListener(SettingsFragment.this);
            gestureItem2.setChangeListener(SettingsFragment.this);
            loginItem.setChangeListener(SettingsFragment.this);
            themeItem.setChangeListener(SettingsFragment.this);
            widgetItem.setChangeListener(SettingsFragment.this);
            itemSettingIcon2.setChangeListener(SettingsFragment.this);
            fontSelectItem.setChangeListener(SettingsFragment.this);
            classifyItem.setChangeListener(SettingsFragment.this);
            ringItem.setChangeListener(SettingsFragment.this);
            musicItem.setChangeListener(SettingsFragment.this);
            wallpaperItem.setChangeListener(SettingsFragment.this);
            recordItem.setChangeListener(SettingsFragment.this);
            launcherItem.setChangeListener(SettingsFragment.this);
            backupItem.setChangeListener(SettingsFragment.this);
            settingsItem.setChangeListener(SettingsFragment.this);
            notificationSwitch.setChangeListener(SettingsFragment.this);
            overlaySwitch.setChangeListener(SettingsFragment.this);
            showEdgeSwitch.setChangeListener(SettingsFragment.this);
            floatViewItem.setChangeListener(SettingsFragment.this);
            roundCornerItem.setChangeListener(SettingsFragment.this);
            foreheadItem.setChangeListener(SettingsFragment.this);


            rateItem.setIconBackground(R.drawable.ic_star_rate);
            downloadItem.setIconDrawable(R.drawable.download_little);
            scoreItem.setIconDrawable(R.drawable.setting_score_icon);
            gestureItem.setIconDrawable(R.drawable.setting_gesture_icon);
            gestureItem2.setIconDrawable(R.drawable.setting_gesture_icon);
            loginItem.setIconDrawable(R.drawable.launcher_menu_login);
            themeItem.setIconDrawable(R.drawable.launcher_menu_theme_wallpaper);
            widgetItem.setIconDrawable(R.drawable.launcher_menu_add_widget);
            itemSettingIcon2.setIconBackground(R.drawable.icon_setting_icon_2);
            fontSelectItem.setIconDrawable(R.drawable.font_select);
            classifyItem.setIconDrawable(R.drawable.setting_classify_icon);
            musicItem.setIconBackground(R.drawable.music_icon);
            wallpaperItem.setIconBackground(R.drawable.wallpaper_change_more);
            recordItem.setIconBackground(R.drawable.ic_record_item);
            ringItem.setIconDrawable(R.drawable.ring_menu);
            launcherItem.setIconDrawable(R.drawable.launcher_menu_launcher_setting);
            backupItem.setIconDrawable(R.drawable.account_item_backup);
            settingsItem.setIconBackground(R.drawable.menu_settings);
            notificationSwitch.setIconBackground(R.drawable.menu_settings);
            showEdgeSwitch.setIconBackground(R.drawable.notification_setting_icon);
            floatViewItem.setIconDrawable(R.drawable.setting_float_view_icon);
            overlaySwitch.setIconDrawable(R.drawable.launcher_menu_add_widget);
            roundCornerItem.setIconBackground(R.drawable.round_corner_setting);
            foreheadItem.setIconDrawable(R.drawable.iphonex_title);
            // Has its own try, so a missing pulse view or animation only skips this block and the
            // rest of the binding still runs.
            try {
                ImageView pluse = (ImageView) view.findViewById(R.id.pt);
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.b4);
                pluse.startAnimation(anim);
                pluse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent=new Intent(activity, BadgeTabExampleActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }

            try {
                suggestImage = (ImageView) view.findViewById(R.id.ps);
                //加载动画
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.b4);
                suggestImage.startAnimation(anim);
                suggestImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The target package is read from a preference key made of
                            // "app_suggest_new_" plus this app's package name, with the current
                            // static value as fallback, and is written back to the static. An
                            // empty result opens BadgeTabExampleActivity; anything else opens that
                            // package's store listing.
                            EdgeWallpaperUtils.suggestedAppPackage=prefs.getString("app_suggest_new_"+ EasyController.getInstance().getPackageName(),EdgeWallpaperUtils.suggestedAppPackage);
                            if (TextUtils.isEmpty(EdgeWallpaperUtils.suggestedAppPackage)) {
                                startActivity(new Intent(activity, BadgeTabExampleActivity.class));
                            }else {
                                EdgeWallpaperUtils.openStoreListingFor(activity, EdgeWallpaperUtils.suggestedAppPackage);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

                // The cached suggestion list is kept as Gson JSON under "SuggestListStr", and the
                // time it was saved under "SuggestListStrTime".
                String json = prefs.getString("SuggestListStr", "");

                // If no time is stored, the default is now, so the age counts as zero. An empty
                // JSON string still forces a fetch through the isEmpty check.
                long timeStamp = EasyController.getInstance().prefs.getLong("SuggestListStrTime", System.currentTimeMillis());
                final Gson gson = new Gson();
                // Cached suggestions are reused for one day
                if (TextUtils.isEmpty(json) || System.currentTimeMillis() - timeStamp > 1000 * 60 * 60 * 24) {
                    // Example: a list cached 25 hours ago is 90,000,000 ms old, which is more than
                    // 1000*60*60*24 = 86,400,000, so the list is fetched again. At 23 hours the
                    // cached JSON is parsed instead.
                    ContentApi.fetchSuggest(new ApiCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            // Only a list with at least one item is cached and shown. A null or
                            // empty result, or onFail, leaves the old cache and the image as they
                            // were.
                            SplashList splashList = (SplashList) model;
                            if (splashList != null) {
                                try {
                                    List<SplashImage> items = splashList.getItems();
                                    if (items != null && items.size() != 0) {
                                        try {
                                            if (prefsEditor != null) {
                                                // The list is committed before the timestamp, and
                                                // each commit writes to storage synchronously. A
                                                // failure between the two leaves new JSON stored
                                                // with the old time.
                                                prefsEditor.putString("SuggestListStr", gson.toJson(splashList));
                                                prefsEditor.commit();
                                                prefsEditor.putLong("SuggestListStrTime", System.currentTimeMillis());
                                                prefsEditor.commit();
                                            }
                                        }catch (Exception e){
                                            ThrowableExtension.printStackTrace(e);
                                        }

                                        loadSuggestImage(splashList, suggestImage);
                                    }
                                } catch (Exception e) {

                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    });

                } else {
                    // Malformed cached JSON throws here. The outer catch then skips
                    // loadSuggestImage, and the visibility setup after it still runs.
                    SplashList splashList = gson.fromJson(json, SplashList.class);
                    loadSuggestImage(splashList, suggestImage);
                }
            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);
            }
            // Each flag below follows the same pattern: read a preference with the current static
            // value as default, then store it back into the static. A missing key therefore keeps
            // whatever value the static already held.
            EdgeWallpaperUtils.soundEnabled = prefs.getBoolean("show_app_screen_setting", EdgeWallpaperUtils.soundEnabled);
            if (EdgeWallpaperUtils.soundEnabled || EdgeWallpaperUtils.ratingShown) {
                classifyItem.setVisibility(View.VISIBLE);
            } else {
                classifyItem.setVisibility(View.GONE);
            }
            EdgeWallpaperUtils.showTipsEnabled = prefs.getBoolean("show_edge_lighting_setting", EdgeWallpaperUtils.showTipsEnabled);

            // The entry shows when any of the listed flags is set, or when the running package
            // name matches one of four fixed names. Any other package without a set flag hides it.
            if (EdgeWallpaperUtils.showTipsEnabled||EdgeWallpaperUtils.ratingShown||LightingConfig.enabled||LightingConfig.stripEnabled||LightingConfig.cornerStripEnabled||activity.getPackageName().equals("com.fenvilin.edgelighting")||activity.getPackageName().equals("com.mike.new_2020_s11HideHole_launcher.wallpaper")||activity.getPackageName().equals("com.angles.new_2020_music_downloader_for_s10.music")||activity.getPackageName().equals("com.fenvilin.edgelighting10")) {
                edgeLightingEntry.setVisibility(View.VISIBLE);
            } else {
                edgeLightingEntry.setVisibility(View.GONE);
            }
            EdgeWallpaperUtils.lockScreenEnabled = prefs.getBoolean("show_new_app_suggest_setting_advert", EdgeWallpaperUtils.lockScreenEnabled);
            // The suggest entry needs the flag on and ratingShown off. It then needs more than
            // colorMode * 0.5 minutes since "start_time". Example: colorMode 10 gives 60,000 * 10
            // * 0.5 = 300,000 ms, so it appears five minutes after the stored start. A missing
            // start_time defaults to now, which keeps it hidden.
            if (EdgeWallpaperUtils.lockScreenEnabled && !EdgeWallpaperUtils.ratingShown) {
                long currentTime = System.currentTimeMillis();
                EdgeWallpaperUtils.lastUpdateTime = prefs.getLong("start_time", currentTime);
                // colorMode comes from an integer preference, with its current static value as
                // default.
                EdgeWallpaperUtils.colorMode =prefs.getInt("facebook_full_advert_begin", EdgeWallpaperUtils.colorMode);
                if (System.currentTimeMillis() - EdgeWallpaperUtils.lastUpdateTime > (1000 * 60) * EdgeWallpaperUtils.colorMode * 0.5f) {
                    suggestEntry.setVisibility(View.VISIBLE);
                } else {
                    suggestEntry.setVisibility(View.GONE);
                }
            } else {
                suggestEntry.setVisibility(View.GONE);
            }
            EdgeWallpaperUtils.notificationEnabled = prefs.getBoolean("show_font_select_dialog", EdgeWallpaperUtils.notificationEnabled);
            if (EdgeWallpaperUtils.notificationEnabled) {
                // The font entry shows only when the flag is on and selectedIndex is exactly 0.
                // Any other index hides it.
                if (EdgeWallpaperUtils.selectedIndex == 0) {
                    fontSelectItem.setVisibility(View.VISIBLE);
                } else {
                    fontSelectItem.setVisibility(View.GONE);
                }
            } else {
                fontSelectItem.setVisibility(View.GONE);
            }
            // This is called here because the switches and warning view exist only now. An
            // onResume that ran before the holder existed could not set them.
            refreshSwitches();
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Touch feedback for the banner goes through the shared bannerController.
                        // If onAttach did not create it, the exception is caught and the tap does
                        // nothing.
                        bannerController.pressFeedback(banner);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        }
    }
    /**
     * Adapter holding the single settings page.
     */
    final class SettingsAdapter extends RecyclerView.Adapter {

        /**
         * Falls back to the parent view's context in onCreateViewHolder when no activity was
         * given. getItemCount is fixed at 1, and onBindViewHolder is empty because the holder
         * binds itself when it is created.
         */
        private Context context;
        private SettingsFragment fragment;

        public SettingsAdapter(Activity activity) {
            fragment=SettingsFragment.this;
            this.context = activity;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (context==null) {
                this.context = viewGroup.getContext();
            }
            View view;
            // The layout is chosen by the running package name. Four fixed names get R.layout.ap,
            // and every other package gets R.layout.ao.
            if (EasyController.getInstance().getPackageName().equals("com.fenvilin.edgelighting")
                    ||EasyController.getInstance().getPackageName().equals("com.mike.new_2020_s11HideHole_launcher.wallpaper")
                    ||EasyController.getInstance().getPackageName().equals("com.angles.new_2020_music_downloader_for_s10.music")
                    ||EasyController.getInstance().getPackageName().equals("com.fenvilin.edgelighting10")
            ) {
                view = LayoutInflater.from(this.context)
                        .inflate(R.layout.ap, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context)
                        .inflate(R.layout.ao, viewGroup, false);
            }
            return new SettingsViewHolder(view);
        }
    }

    /**
     * Rotates through the suggestion items across calls, using the index stored in
     * "showSuggestWhich". The chosen item's URL goes through AesEncodeUtil.testDecrypt, and only a
     * result that starts with "http" is loaded. The index is advanced only then.
     */
    private void loadSuggestImage(SplashList splashList, final ImageView iv) {
        try {
            if (splashList == null || splashList.getItems() == null || splashList.getItems().size() == 0) {
                return;
            }
            List<SplashImage> items = splashList.getItems();
            int currentShowIndex = prefs.getInt("showSuggestWhich", 0);
            // The earlier check makes size at least 1, so the modulo is safe. Example: with 3
            // items and a stored value of 4, 4 % 3 = 1 selects the second item, and 2 is stored
            // next.
            currentShowIndex = currentShowIndex % items.size();
            String url = AesEncodeUtil.testDecrypt((splashList.getItems().get(currentShowIndex)).getUrl());
            if (url.startsWith("http")) {
                final ImageLoader instance =ImageLoader.getInstance();
                instance.loadImage(
                        url, iv);
                // The stored value is the reduced index plus one, so it never exceeds the list
                // size. A URL that fails the http check leaves the index as it is, so the same
                // item is tried next time.
                prefsEditor.putInt("showSuggestWhich", (currentShowIndex + 1));
                prefsEditor.commit();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Handles a click on a setting entry, identified by its key.
     */
    @Override
    public boolean allowChange(PreferenceItemView var1, Object var2) {
        // Entries with no key return false before anything is recorded. For the other keys, true
        // comes back only from branches that end in return true. Every other branch, including an
        // unknown key, falls through to return false after its action.
        final String key=var1.getKey();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            HashMap<String, String> clickParams = new HashMap<>();
            clickParams.put("key", key);
            // Records an event name and a one-entry map holding the key. Throwable is caught, so
            // even an Error thrown there does not stop the dispatch below.
            android.arch.lifecycle.a_2.a_3.a("MainSettingOnClick", clickParams);
        } catch (Throwable e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        // Keys are compared against string resources or fixed literals in order. The first match
        // wins and no later branch runs.
        if (key.equals(getString(R.string.g_))) {
            try {
               // Both branches open the notification-listener settings screen through
               // startIfResolvable. The MR1-or-later branch also sets FLAG_ACTIVITY_NEW_TASK.
               if(LightingConfig.isLollipopMr1OrLater()){
                {
                    Intent intent=new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                   intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                   startIfResolvable(intent);
                }
            }else{
                startIfResolvable(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (key.equals("key_font")) {
            // The font key is accepted without any action here.
            return true;
        }else if (key.equals("key_auto_run")) {
            try {
                // Passes messageHandler along with the activity. This branch always returns true,
                // even if the call throws.
                EdgeWallpaperUtils.openAutoStartSettings(activity,messageHandler);
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            return true;
        }else if (key.equals(getString(R.string.h8))) {
            try {
                final Context mContext = activity;

                try {
                    {
                        // On API 23 and above, a missing overlay permission opens the system page
                        // for this app, or queues a hint if no activity can handle it. An existing
                        // grant queues a confirmation message instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(mContext)) {
                                try {
                                    final Class clazz = Settings.class;
                                    // The intent action is read from Settings'
                                    // ACTION_MANAGE_OVERLAY_PERMISSION field by reflection. Any
                                    // reflection failure is caught and nothing is shown.
                                    final Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                    final Intent intent = new Intent(field.get(null).toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The "package:" data limits the permission page to this app.
                                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    if (canResolve(mContext, intent)) {
                                        mContext.startActivity(intent);
                                    } else {
                                        pendingMessage = "Please give <b>" + "\"" + getString(R.string.g4) + "\"" + "</b>" + " " + getString(R.string.mc);
                                        Message message=Message.obtain();
                                        messageHandler.sendMessage(message);
                                    }
                                } catch (Exception x) {
                                    ThrowableExtension.printStackTrace(x);
                                }
                            } else {
                                pendingMessage = "<font color=\"#00bf12\">" + "Have given   ^ _ ^</font>";
                                Message message=Message.obtain();
                                messageHandler.sendMessage(message);
                            }
                        } else {
                            // Below API 23 the hint is always queued. The app-details page then
                            // opens only when a_3.canDrawOverlays reports false.
                            pendingMessage = "Please give <b>" + "\"" + getString(R.string.g4) + "\"" + "</b>" + " " + getString(R.string.mc);
                            Message message=Message.obtain();
                            messageHandler.sendMessage(message);
                            if (!android.arch.lifecycle.a_2.a_3.canDrawOverlays(mContext)) {
                                final Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Any API level is either at least GINGERBREAD (9) or at most
                                // FROYO (8), so one of the two branches always fills the intent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName",
                                            mContext.getPackageName());
                                }
                                // Unlike the API 23 path, this start has no resolve check, so a
                                // missing handler throws and is caught by the enclosing try.
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals(getString(R.string.gh))) {
            // For this key, var2 must be a non-null Boolean holding the switch's new state. A null
            // would throw while unboxing, and no try surrounds this branch.
            EdgeWallpaperUtils.edgeServiceEnabled = (Boolean) var2;
            if (EdgeWallpaperUtils.edgeServiceEnabled) {
                // The running-service check avoids starting EdgePeopleService a second time.
                if (!isEdgeServiceRunning()) {
                    EdgePeopleService.startEdgeService(activity);
                }
            }else{
                // Turning the switch off stops the service through an explicit intent for
                // EdgePeopleService.
                Intent stopIntent=new Intent(activity,EdgePeopleService.class);
                activity.stopService(stopIntent);
            }
            return true;
        }  else if (key.equals(getString(R.string.h7))) {
        try {
            EdgeWallpaperUtils.openOwnStoreListing(activity);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }else if (key.equals(getString(R.string.gx))) {
        try {
            Intent intent=new Intent(activity, PrivacyPolicyActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }else if (key.equals(getString(R.string.gy))) {
        try {
            // These branches need the host to be NavigationDrawerMain. With any other host the
            // ClassCastException is caught, and the tap still returns true.
            final NavigationDrawerMain navigationDrawerMain = (NavigationDrawerMain) activity;
            navigationDrawerMain.openEntryPage();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gd))) {
        try {
             // Opens the address held in a string resource with ACTION_VIEW. Without a handler the
             // exception is caught.
             Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.me)));
             startActivity(intent);
         } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    return true;
} else if (key.equals("key_advance")) {
        try {
            final NavigationDrawerMain navigationDrawerMain = (NavigationDrawerMain) activity;
            navigationDrawerMain.openAdvancedPage();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gv))) {
        try {
            Intent intent=new Intent(activity, ContactActivity.class);
            startActivity(intent);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        return true;
    } else if (key.equals(getString(R.string.h9))) {
        try {
            Intent intent=new Intent(activity, Effect_select_activity.class);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gf))) {
        try {
            Intent intent=new Intent(activity, EdgePanelsActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gl))) {
        try {
            Intent intent=new Intent(activity, IconSettingActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gb))) {
        try {
            Intent intent=new Intent(activity, AppEdgeActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    } else if (key.equals(getString(R.string.gt))) {
        try {
            Intent intent=new Intent(activity, SplashActivity.class);
            startActivity(intent);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        return true;
    }else if (key.equals(getString(R.string.gg))) {
        try {
            Intent intent=new Intent(activity, ColorNotificationActivity.class);
            startActivity(intent);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        return true;
    } else if (key.equals(getString(R.string.gw))) {
            try {
                Intent intent=new Intent(activity, Activity_support_activity.class);
                startActivity(intent);
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            return true;
        }else if (key.equals("key_rounded_corner")) {
            try {

                Intent intent=new Intent(activity, RoundCornerSettingActivity.class);
                // Starts from the activity rather than the fragment. Like the other branches that
                // end without return true, this one falls through to return false.
                activity.startActivity(intent);


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals("key_ringtone")) {
            try {
                final NavigationDrawerMain navigationDrawerMain = (NavigationDrawerMain) activity;
                // Switches the drawer's tab controller to index 3 instead of starting an activity.
                navigationDrawerMain.tabController.selectTab(3);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals("key_livewallpaper")) {
            try {
                Intent intent=new Intent(activity, BadgeTabExampleActivity.class);
               startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals("key_screenrecorder")) {
            try {
                Intent intent=new Intent(activity, MainActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals("key_forehead")) {
            try {
                Intent intent=new Intent(activity, ForeHeadSettingActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else if (key.equals("key_switch")) {
        try {
            Intent intent=new Intent(activity, EdgeLightingSettingActivity.class);
           activity.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }
        // Reached by unknown keys and by every branch above that does not return early.
        return false;
    }
    /**
     * Mirrors system state onto the switches: the notification switch shows whether this package
     * has an enabled listener. The overlay switch and overlayWarning always take opposite states.
     */
    private void refreshSwitches() {
        try {
            if (isNotificationListenerEnabled()) {
                showEdgeSwitch.setChecked(true);
            } else {
                showEdgeSwitch.setChecked(false);
            }
            if (!canDrawOverlays()) {
                overlaySwitch.setChecked(false);
                overlayWarning.setVisibility(View.VISIBLE);
            } else {
                overlaySwitch.setChecked(true);
                overlayWarning.setVisibility(View.GONE);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Below API 23 overlay drawing counts as granted. Any exception, such as a null activity,
     * reports false.
     */
    private boolean canDrawOverlays() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(activity.getApplicationContext()) : true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }


    /**
     * The secure setting holds flattened component names joined by colons. Example:
     * "com.a/.L:com.b/.M" splits into two names. Any entry whose package equals this app's package
     * counts, whatever the component class.
     */
    private boolean isNotificationListenerEnabled() {
        try {
            String packageName = activity.getPackageName();
            final String flat = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    // Entries that unflattenFromString cannot parse come back null and are
                    // skipped.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(packageName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }


    /**
     * Scans at most 30 running services for a class name containing "EdgePeopleService" and a
     * package name containing this app's package. Only SecurityException is caught here; any other
     * exception reaches the caller.
     */
    private boolean isEdgeServiceRunning() {
        boolean result;
        try {
            List runningServices = ((ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(30);
            for (int i = 0; i < runningServices.size(); i++) {
                if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).service.getClassName().contains("EdgePeopleService")) {
                    if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).service.getPackageName().contains(activity.getPackageName())) {
                        result = true;
                        return result;
                    }
                }
            }
            return false;
        } catch (SecurityException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        return false;
    }


    /**
     * Starts the intent only if some activity can handle it.
     */
    private void startIfResolvable(Intent intent) {
        // Uses the fragment's startActivity. When no activity matches, the intent is dropped
        // silently and nothing is shown to the user.
        try {

            PackageManager manager = activity.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Static so it can check any context. Any exception from the package manager is treated as no
     * handler, so the result is false.
     */
    private static boolean canResolve(final Context context, final Intent intent) {
        try {

            return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
