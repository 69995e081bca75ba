package com.common.tool.weather;

import android.net.Uri;

/**
 * Addresses of the OpenWeatherMap service that the weather refresh tries first when a city's
 * name is known; key is the service key to send (the callers pass none).
 */
public class OpenWeatherMapUrl {
    private static final String BASE = "http://api.openweathermap.org/data/2.5/";

    public static String getCurrentWeatherUrlByCityName(String cityName, String key) {
        return BASE + "weather?q=" + Uri.encode(cityName) + "&appid=" + key;
    }

    public static String getForecastUrlByCityName(String cityName, String key) {
        return BASE + "forecast?q=" + Uri.encode(cityName) + "&appid=" + key;
    }
}
