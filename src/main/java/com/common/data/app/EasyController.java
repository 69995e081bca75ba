package com.common.data.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.common.tool.weather.WeatherModel;
import com.google.gson.Gson;

import java.io.File;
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
}
