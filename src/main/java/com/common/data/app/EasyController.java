package com.common.data.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.EdgeWallpaperUtils;
import com.common.data.contact.PeopleSlot;
import com.common.data.contact.ContactDatabase;
import com.fenvilin.edgelighting.R;

import com.common.tool.weather.WeatherModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.List;

import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.WeSeBean;
import midevia.com.shipin.bean.WeatherBean;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;

/**
 * The application: holds the app-wide preferences and the lists that several screens share.
 */
public class EasyController extends Application {
    private static EasyController instance;

    /** The one preferences file; the other names are the same object, as callers use them. */
    public SharedPreferences prefs;
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    /** The one editor of prefs, under each name that callers use. */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences.Editor editor;
    public SharedPreferences.Editor preferencesEditor;

    /** The weather service keys (head and key, encrypted). */
    public List<WeSeBean> weSeBeans;

    public static EasyController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = preferences = sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = editor = preferencesEditor = prefs.edit();
        com.common.tool.music.state.MusicAppState.init(this);
        try {
            reloadFavorites(false);
            loadPeople();
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.fenvilin.adsdk.AdSdkConfig.initializeSdks(this, getString(R.string.kd), getString(R.string.ads_inmobi_account),
                getString(R.string.ads_mintegral_app_id), getString(R.string.ads_mintegral_app_key));
        // Downloads the remote settings into the prefs and the runtime flags.
        new com.common.tool.RemoteConfigLoader(this);
    }

    /** The root of the folders the app keeps its files in. */
    public File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Refreshes the weather of the saved cities (AccuWeatherMethod caches it for the refresh
     * period), after fetching the weather service list when it isn't known yet.
     */
    public void refreshWeather() {
        if (weSeBeans != null && !weSeBeans.isEmpty()) {
            new WeatherModel(this).refreshWeather();
            return;
        }
        ContentApi.fetchWeatherKey(new ApiCallback<WeatherBean>() {
            @Override
            public void onSuccess(WeatherBean bean) {
                if (bean != null && bean.getItems() != null && !bean.getItems().isEmpty()) {
                    weSeBeans = bean.getItems();
                    new WeatherModel(EasyController.this).refreshWeather();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Fetches the list of video servers per country and keeps it under "SLMap". */
    public void refreshCountryServers() {
        ContentApi.fetchCountryServers(new ApiCallback<CountryServers>() {
            @Override
            public void onSuccess(CountryServers servers) {
                if (servers != null && servers.getItems() != null && !servers.getItems().isEmpty()) {
                    prefsEditor.putString("SLMap", new Gson().toJson(servers));
                    prefsEditor.commit();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Sent when the app lists below have been (re)loaded. */
    public static String updateListAction = "com.common.data.app.UPDATE_LIST";
    /** The favourites screen of AppEdge.db that holds the apps panel's slots. */
    public static int favoriteLimit = 2;
    /** Launcher apps by label, all of them and split into shown and hidden (none hidden here). */
    public final ConcurrentSkipListMap<String, AppItem> installedApps = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap<String, AppItem> visibleApps = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap<String, AppItem> hiddenApps = new ConcurrentSkipListMap<>();
    /** "package:activity" to the icon that the theme draws for it. */
    public final ConcurrentSkipListMap<String, Integer> shortcuts = new ConcurrentSkipListMap<>();
    private ShortcutHelper shortcutHelper;
    private volatile boolean loading;

    public boolean isLoading() {
        return loading;
    }

    /** Loads the launcher apps off the main thread, then broadcasts updateListAction. */
    public void startAppLoad() {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager pm = getPackageManager();
                    Intent main = new Intent(Intent.ACTION_MAIN);
                    main.addCategory(Intent.CATEGORY_LAUNCHER);
                    java.util.TreeMap<String, AppItem> apps = new java.util.TreeMap<>();
                    for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
                        AppItem item = new AppItem(String.valueOf(info.loadLabel(pm)));
                        item.setPackageName(info.activityInfo.packageName);
                        item.setClassName(info.activityInfo.name);
                        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                        item.setComponentName(component);
                        item.setIntent(new Intent(main).setComponent(component));
                        String key = component.getPackageName() + ":" + component.getClassName();
                        Integer icon = shortcuts.get(key);
                        item.iconResId = icon == null ? -1 : icon;
                        apps.put(item.getTitle().toLowerCase() + "|" + key, item);
                    }
                    // Replaced in place, so that a list read meanwhile is never empty.
                    installedApps.putAll(apps);
                    installedApps.keySet().retainAll(apps.keySet());
                    visibleApps.putAll(apps);
                    visibleApps.keySet().retainAll(apps.keySet());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sendBroadcast(new Intent(updateListAction));
                    loading = false;
                }
            }
        }).start();
    }

    /**
     * Fills EdgeWallpaperUtils.appSlots with the 15 slots stored in AppEdge.db; an empty slot
     * (or one whose app is gone) holds an "add" item. The first call seeds the default favourites
     * and the theme's icons (ShortcutHelper); refreshShortcuts rebuilds those icons.
     */
    public void reloadFavorites(boolean refreshShortcuts) {
        if (shortcutHelper == null) {
            shortcutHelper = new ShortcutHelper(this, shortcuts);
        } else if (refreshShortcuts) {
            shortcutHelper.refreshShortcuts(shortcuts);
        }
        AppItem[] slots = new AppItem[15];
        FavoritesProvider provider = new FavoritesProvider(this);
        PackageManager pm = getPackageManager();
        for (AppItem item : provider.queryFavorites("favorites", favoriteLimit, 0)) {
            if (item.getPosition() < 0 || item.getPosition() >= slots.length || TextUtils.isEmpty(item.getPackageName())) {
                continue;
            }
            ComponentName component = new ComponentName(item.getPackageName(), item.getClassName());
            try {
                item.setTitle(String.valueOf(pm.getActivityInfo(component, 0).loadLabel(pm)));
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            item.setComponentName(component);
            Integer icon = shortcuts.get(item.getPackageName() + ":" + item.getClassName());
            item.iconResId = icon == null ? -1 : icon;
            slots[item.getPosition()] = item;
        }
        provider.closeDatabase();
        ArrayList<AppItem> items = new ArrayList<>(slots.length);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = new AppItem();
                slots[i].setScreen(favoriteLimit);
                slots[i].setPosition(i);
                slots[i].iconResId = R.drawable.add_new;
            }
            items.add(slots[i]);
        }
        EdgeWallpaperUtils.appSlots = items;
    }

    /** Fills the people slots (EdgeWallpaperUtils.peopleSlots) from the contact database. */
    private void loadPeople() {
        for (int i = 0; i < EdgeWallpaperUtils.peopleSlots.length; i++) {
            EdgeWallpaperUtils.peopleSlots[i] = new PeopleSlot();
            EdgeWallpaperUtils.peopleSlots[i].position = i;
        }
        ContactDatabase people = new ContactDatabase(this);
        for (PeopleSlot person : people.loadAll()) {
            EdgeWallpaperUtils.peopleSlots[person.position] = person;
        }
        people.database.close();
    }

    /** Empties the apps panel's slot. */
    public void replaceFavoriteAt(int position) {
        FavoritesProvider provider = new FavoritesProvider(this);
        FavoritesProvider.deleteWhere(provider.database, "favorites", new String[]{"screen", "position"},
                new String[]{String.valueOf(favoriteLimit), String.valueOf(position)});
        provider.closeDatabase();
        reloadFavorites(false);
    }
}
