package com.common.tool.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The weather screens' settings, kept in their own preferences file: the temperature unit
 * (true = Celsius), automatic positioning (the located city is the one shown) and the selected
 * city. The last boolean of each setter commits at once instead of applying in the background.
 */
public class WeatherSettings {
    private static final String PREFS = "weather_settings";
    private static final String CELSIUS = "temperature_celsius";
    private static final String AUTOMATIC = "automatic_positioning";
    private static final String CITY_KEY = "selected_city_key";
    private static final String CITY_NAME = "selected_city_name";

    /** Set when the unit changes; the cities screen converts its pages at the next resume. */
    public static boolean isSettingsChange = false;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(SharedPreferences.Editor editor, boolean now) {
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** True when temperatures are shown in Celsius. */
    public static boolean getTemperatureBoolean(Context context) {
        return prefs(context).getBoolean(CELSIUS, true);
    }

    public static void setTemperatureBoolean(Context context, boolean celsius, boolean now) {
        if (celsius != getTemperatureBoolean(context)) {
            isSettingsChange = true;
        }
        save(prefs(context).edit().putBoolean(CELSIUS, celsius), now);
    }

    /** The same, chosen on a city page; the country the choice was made in is not kept. */
    public static void setTemperatureBoolean(Context context, boolean celsius, boolean now, String country) {
        setTemperatureBoolean(context, celsius, now);
    }

    public static boolean isAutomaticPositioning(Context context) {
        return prefs(context).getBoolean(AUTOMATIC, true);
    }

    public static void setAutomaticPositioning(Context context, boolean automatic, boolean now) {
        save(prefs(context).edit().putBoolean(AUTOMATIC, automatic), now);
    }

    public static String getCurrentCityKey(Context context) {
        return prefs(context).getString(CITY_KEY, "");
    }

    public static void setSelectCityKey(Context context, String key, boolean now) {
        save(prefs(context).edit().putString(CITY_KEY, key), now);
    }

    public static void setSelectedCityName(Context context, String name) {
        prefs(context).edit().putString(CITY_NAME, name).apply();
    }
}
