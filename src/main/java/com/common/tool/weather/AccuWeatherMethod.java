/*
 * Turns a location into a CityWeather.City and then looks up current conditions, daily forecasts,
 * hourly forecasts, city suggestions and a top-city list for it. Every result goes back through
 * the single Callback interface. locate uses the coordinates held in EdgeWallpaperUtils when both
 * are present. Otherwise it runs an IP lookup, which stores the country name in preferences, and
 * then calls getCity with the IP. The weather lookups read and write the app-wide
 * SharedPreferences from EasyController, using a fixed name plus the city key and a matching
 * timestamp entry checked against EdgeWallpaperUtils.weatherRefreshHours. Current and hourly data
 * try the name-based source first when a city name is given, and fall back to getCurrentUseAccu or
 * getHourForecastsUseAccu on any failure.
 */
package com.common.tool.weather;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.a_2;
import com.c.a.c.a.d;
import com.c.a.c.b.b_2;
import com.c.a.c.c;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.weather.bean.CurrentWeather;
import com.common.tool.weather.bean.ForcastBean;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no instance state. What it shares across calls is the
 * EdgeWallpaperUtils static fields and the SharedPreferences entries named in each method.
 */
public class AccuWeatherMethod {

    /**
     * Picks the lookup from what is available. When both coordinate strings are non-null and
     * non-empty, only the coordinate path runs, and the IP path is not tried even if that path
     * reports failure. Otherwise the IP lookup runs first and its result goes to getCity. Either
     * way, callback receives a CityWeather.City whose success flag carries the outcome.
     */
    public static void locate(Context ctx, Callback callback) {
        if (EdgeWallpaperUtils.latitude != null && EdgeWallpaperUtils.longitude != null && !EdgeWallpaperUtils.latitude.isEmpty() && !EdgeWallpaperUtils.longitude.isEmpty()) {
            try {
                // EdgeWallpaperUtils.latitude is read as latitude and
                // longitude as longitude. If either fails to parse, or the lookup
                // throws, callback gets a City whose success is false.
                getCityKeyUseTitude(ctx, Double.parseDouble(EdgeWallpaperUtils.latitude), Double.parseDouble(EdgeWallpaperUtils.longitude), callback);
            } catch (Exception e) {
                CityWeather.City city = new CityWeather.City();
                city.success = false;
                callback.onResult(city);
            }
            // Returning here stops the coordinate branch from also starting the IP lookup below.
            return;
        }
        getNetIpAdress(ctx, o -> {
            // The IP lookup reports null on every failure path. Anything that is not a String is
            // therefore treated as failure and never passed to getCity.
            if (o == null || !(o instanceof String)) {
                CityWeather.City city = new CityWeather.City();
                city.success = false;
                callback.onResult(city);
            } else {
                // The IP string goes unchanged to getCity, which builds its request URL from it.
                // The country name stored during the lookup is not passed on.
                getCity(ctx, (String) o, callback);
            }
        });
    }

    /**
     * Requests a body that holds a JSON object among other text, takes the client IP and the
     * country name from that object, stores the name, and reports the IP string to callback. Every
     * failure, including a failed request, ends in callback.onResult(null), so callers only need
     * to test for a String. mContext is not read, and the request sends no headers.
     */
    public static void getNetIpAdress(final Context mContext, final Callback callback) {
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        httpTool.a(b_2.a_2.GET, "http://pv.sohu.com/cityjson?ie=utf-8", null, new d() {
            public final void onStart() {
            }

            public final void onLoading(long count, long current, boolean isUploading) {
            }

            public final void onSuccess(com.c.a.c.d t) {

                try {
                    // A body that is not a String makes this cast throw, and the outer catch turns
                    // that into a null result.
                    String result = (String) t.a;
                    String jsonStartTag = "{";
                    String jsonEndTag = "}";
                    // The slice runs from the first opening brace through the first closing brace,
                    // so a nested object would cut it short and the parse below would fail. With
                    // no opening brace, indexOf gives -1 and substring throws into the outer
                    // catch. With no closing brace the end index becomes 0. That gives an empty
                    // string only when the opening brace is the first character, which the empty
                    // check then turns into null; otherwise substring throws.
                    result = result.substring(result.indexOf(jsonStartTag), result.indexOf(jsonEndTag) + 1);
                    if (TextUtils.isEmpty(result)) {
                        callback.onResult(null);
                        return;
                    }
                    String ip = null;
                    String cname =null;
                    try {
                        JSONObject retobj = new JSONObject(result);
                         // getString throws when either key is absent. That lands in the catch
                         // below and leads to the null report after it. The IP is reported only
                         // once the country name is known to be non-empty.
                         ip = retobj.getString("cip");
                         cname =retobj.getString("cname");
                        if (TextUtils.isEmpty(cname)) {
                            callback.onResult(null);
                            return;
                        }
                        try {
                            // The same country name goes into both the local and admin fields, and
                            // into the matching "local" and "admin" preferences below. Later reads
                            // of either one therefore see the country and never a city.
                            EdgeWallpaperUtils.locationLocal =cname;
                            EdgeWallpaperUtils.locationAdmin =cname;
                            // Only this exact country name, compared ignoring case, changes the
                            // WeatherSettings temperature setting. Any other spelling leaves the
                            // setting as it was.
                            if ("United States".equalsIgnoreCase(cname)) {
                                WeatherSettings.setTemperatureBoolean(EasyController.getInstance(), false, true);
                            }

                            try {
                                android.arch.lifecycle.a_2.a_3.a("getNetIpAdress", "name", cname);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each putString gets its own commit, which writes synchronously on
                            // the calling thread. An exception between the two commits can leave
                            // "admin" stored without "local".
                            EasyController.getInstance().prefsEditor.putString("admin", EdgeWallpaperUtils.locationAdmin);
                            EasyController.getInstance().prefsEditor.commit();

                            EasyController.getInstance().prefsEditor.putString("local", EdgeWallpaperUtils.locationLocal);
                            EasyController.getInstance().prefsEditor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onResult(ip);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when the JSON parse or a key lookup threw, because the success
                    // path returns early.
                    callback.onResult(null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    callback.onResult(null);
                }
            }

            // A failed request gives the same null result as a parse failure. error and msg are
            // not read.
            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                callback.onResult(null);
            }
        });
    }

        /**
         * Does the same lookup and storage as getNetIpAdress, with three differences. callback may
         * be null. The outer catch takes any Throwable, not only Exception. The country name is
         * also passed to setCountry, which stores it under "COUNTRY" only when it matches the
         * server list.
         */
        public static void getNetIpAdressNew(final Context mContext, final Callback callback) {
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        httpTool.a(b_2.a_2.GET, "http://pv.sohu.com/cityjson?ie=utf-8", null, new d() {
            public final void onStart() {
            }

            public final void onLoading(long count, long current, boolean isUploading) {
            }

            public final void onSuccess(com.c.a.c.d t) {

                try {
                    String result = (String) t.a;
                    String jsonStartTag = "{";
                    String jsonEndTag = "}";
                    result = result.substring(result.indexOf(jsonStartTag), result.indexOf(jsonEndTag) + 1);
                    if (TextUtils.isEmpty(result)) {
                        if (callback != null)
                            callback.onResult(null);
                        return;
                    }
                    String ip = null;
                    String cname =null;
                    try {
                        JSONObject retobj = new JSONObject(result);
                         ip = retobj.getString("cip");
                         cname =retobj.getString("cname");
                        if (TextUtils.isEmpty(cname)) {
                            if (callback != null)
                                callback.onResult(null);
                            return;
                        }
                        try {
                            EdgeWallpaperUtils.locationLocal =cname;
                            EdgeWallpaperUtils.locationAdmin =cname;
                            if ("United States".equalsIgnoreCase(cname)) {
                                WeatherSettings.setTemperatureBoolean(EasyController.getInstance(), false, true);
                            }

                            try {
                                android.arch.lifecycle.a_2.a_3.a("getNetIpAdress", "name", cname);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EasyController.getInstance().prefsEditor.putString("admin", EdgeWallpaperUtils.locationAdmin);
                            EasyController.getInstance().prefsEditor.commit();

                            EasyController.getInstance().prefsEditor.putString("local", EdgeWallpaperUtils.locationLocal);
                            EasyController.getInstance().prefsEditor.commit();
                            // setCountry runs after both preference commits and inside the same
                            // try, so it cannot undo them. Its own exceptions are swallowed inside
                            // it.
                            setCountry(cname);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null)
                            callback.onResult(ip);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null)
                        callback.onResult(null);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    if (callback != null)
                        callback.onResult(null);
                }
            }

            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                // The null report is guarded too, so an exception thrown by the callback is
                // printed and does not propagate out of onFailure.
                try {
                    if (callback != null)
                        callback.onResult(null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores currentCategory under "COUNTRY" only when its encrypted form equals the name of an
     * entry in the country-server list. The list is read from the "SLMap" preference, or from
     * JniUtils.getCountryServer when that key is absent, and parsed into CountryServers. Because
     * the comparison is between encrypted strings, the list names must be encrypted the same way.
     * Any exception, such as a null list or a null entry name, is printed and leaves the
     * preference unchanged.
     */
    public static void setCountry(String currentCategory){
        try {
            String cname = AesEncodeUtil.testEncrypt(currentCategory);
            boolean countrysucc = false;
            String countryreport = EasyController.getInstance().prefs.getString("SLMap", JniUtils.getCountryServer());
            List<CountryServer> items = JsonUtil.fromJson(countryreport, CountryServers.class).getItems();
            // The loop does not stop at the first match. A duplicate entry only sets the same flag
            // again, and every entry is still visited.
            for (int i = 0; i < items.size(); i++) {
                CountryServer info = items.get(i);
                if (info.getName().equals(cname)) {
                    countrysucc = true;
                }
            }
            // A name not found in the list leaves any earlier "COUNTRY" value in place; it is not
            // cleared.
            if (countrysucc) {

                // The plain name is stored, not the encrypted form that was matched.
                EasyController.getInstance().prefsEditor.putString("COUNTRY", currentCategory);
                EasyController.getInstance().prefsEditor.commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an IP address into a City through the URL from AccuWeatherUrl.getIpToCityUrl. On
     * success it fills the key, localized name and English name. A missing field or an unparsable
     * body gives a City with success false, and so does a failed request. After reporting, it sets
     * "COUNTRY" from the English name only while that preference is still empty.
     */
    public static void getCity(final Context mContext, final String ip, final Callback callback) {
        String cityUrl = AccuWeatherUrl.getIpToCityUrl(mContext, ip);
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        c headers = new c();
        // Every key-based request in this class sends this same fixed desktop browser User-Agent
        // string. The two IP lookups pass null headers instead.
        headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
        httpTool.a(b_2.a_2.GET, cityUrl, headers, new d() {
            public final void onStart() {
            }

            public final void onLoading(long count, long current, boolean isUploading) {
            }

            public final void onSuccess(com.c.a.c.d t) {

                String result = (String) t.a;
                CityWeather.City city = new CityWeather.City();
                String en_name =null;
                try {
                    // getString throws when any of the three fields is absent, so a City counts as
                    // successful only when all three are present.
                    JSONObject retobj = new JSONObject(result);
                    String key = retobj.getString("Key");
                    String name = retobj.getString("LocalizedName");
                     en_name = retobj.getString("EnglishName");
                    city.success = true;
                    city.key = key;
                    city.name = name;
                    city.englishName = en_name;
                    // The callback runs before the country step below. Code in the callback that
                    // reads "COUNTRY" may still see the old value, or none at all.
                    callback.onResult(city);
                    try {
                        android.arch.lifecycle.a_2.a_3.a("getCityAccu", "EnglishName", en_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    city.success = false;
                    callback.onResult(city);
                    // Returning here keeps the country step from running with a null English name.
                    return;
                }
                try {
                    // setCountry is called only while "COUNTRY" is empty or absent. The first
                    // successful lookup whose name matches the server list decides the value, and
                    // later lookups here do not replace it. getNetIpAdressNew can still overwrite
                    // it.
                    if (TextUtils.isEmpty(EasyController.getInstance().prefs.getString("COUNTRY", ""))) {
                        setCountry(en_name);
                    }
                } catch (Exception e) {
                }
            }

            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                CityWeather.City city = new CityWeather.City();
                city.success = false;
                callback.onResult(city);
            }
        });
    }

    /**
     * Looks up cities matching the weatherId text through AccuWeatherUrl.getAutoCompleteUrl and
     * reports a Map from localized name to key. When two results share a localized name, only the
     * later key is kept, because put replaces the earlier one. An empty array reports nothing. A
     * parse failure or a failed request reports null. The value from httpTool.a is returned to the
     * caller as it is.
     */
    public static com.c.a.c.b_2 getAutoComplete(Context mContext, String weatherId, final Callback callback) {
        String cityUrl = AccuWeatherUrl.getAutoCompleteUrl(mContext, weatherId);
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        c headers = new c();
        headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
        com.c.a.c.b_2 task = httpTool.a(b_2.a_2.GET, cityUrl, headers, new d() {
            public final void onStart() {

            }

            public final void onLoading(long count, long current, boolean isUploading) {

            }

            public final void onSuccess(com.c.a.c.d t) {

                String result = (String) t.a;
                try {
                    // The body must be a top-level JSON array. An object body throws here and
                    // leads to the null report.
                    JSONArray retobj = new JSONArray(result);
                    if (retobj.length() > 0) {
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < retobj.length(); i++) {
                            JSONObject obj = retobj.getJSONObject(i);
                            // A missing Key or LocalizedName in any element fails the whole
                            // lookup, not just that element.
                            String key = obj.getString("Key");
                            String name = obj.getString("LocalizedName");
                            map.put(name, key);
                        }
                        if (callback != null) callback.onResult(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(null);
                    return;
                }
            }

            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                callback.onResult(null);
            }
        });
        return task;
    }

    /**
     * Resolves coordinates to a City and reuses the last stored response while it is fresh. The
     * stored entry is one raw body under "getCityKeyUseTitude" and is not tied to coordinates, so
     * while it is fresh any lat and lon give the same city. On the cached path the callback runs
     * before this method returns null. The network path returns the value from httpTool.a.
     */
    public static com.c.a.c.b_2 getCityKeyUseTitude(final Context mContext, double lat, double lon, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        // weatherRefreshHours is refreshed from "weather_refresh_time" and used below as a number of hours.
        // When the preference is absent, its current value is kept.
        EdgeWallpaperUtils.weatherRefreshHours = preferences.getInt("weather_refresh_time", EdgeWallpaperUtils.weatherRefreshHours);
        // A fetch happens when the stored body is null or empty, or when its age reaches the
        // window. The window is weatherRefreshHours hours, but never less than 24. With 6 it is 24
        // × 3,600,000 = 86,400,000 ms; with 36 it is 129,600,000 ms. A missing timestamp defaults
        // to now, so its age is about zero and a body with no time counts as fresh. The product is
        // computed as an int before the cast, so a setting above 596 overflows to a negative
        // window and every call fetches.
        if (preferences.getString("getCityKeyUseTitude", null) == null || preferences.getString("getCityKeyUseTitude", null).isEmpty() || System.currentTimeMillis() - preferences.getLong("getCityKeyUseTitudeTime", System.currentTimeMillis()) >= ((long) (1 * 3600000 * (EdgeWallpaperUtils.weatherRefreshHours < 24 ? 24 : EdgeWallpaperUtils.weatherRefreshHours)))) {
            String cityKeyUseTitudeUrl = AccuWeatherUrl.getJingWei(mContext, lat, lon);
            a_2 httpTool = new a_2();
            httpTool.a("UTF-8");
            c headers = new c();
            headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
            return httpTool.a(b_2.a_2.GET, cityKeyUseTitudeUrl, headers, new d() {
                public final void onStart() {
                }

                public final void onLoading(long count, long current, boolean isUploading) {
                }

                public final void onSuccess(com.c.a.c.d t) {

                    String result = (String) t.a;
                    // The raw body and its time are stored only after it parses into a city.
                    CityWeather.City city = new CityWeather.City();
                    try {
                        JSONObject retobj = new JSONObject(result);
                        String key = retobj.getString("Key");
                        String name = retobj.getString("LocalizedName");
                        String en_name = retobj.getString("EnglishName");
                        editor.putString("getCityKeyUseTitude", result);
                        editor.commit();
                        // The timestamp is taken after the body commit, and it starts the window
                        // the next call measures against.
                        editor.putLong("getCityKeyUseTitudeTime", System.currentTimeMillis());
                        editor.commit();
                        city.success = true;
                        city.key = key;
                        city.name = name;
                        city.englishName = en_name;
                        callback.onResult(city);
                    } catch (Exception e) {
                        city.success = false;
                        callback.onResult(city);
                    }
                }

                public final void onFailure(com.c.a.b.b_2 error, String msg) {
                    CityWeather.City city = new CityWeather.City();
                    city.success = false;
                    callback.onResult(city);
                }
            });
        } else {
            // The cached branch parses the stored body the same way a fresh one is parsed. If that
            // body no longer parses, callback gets success false and the body stays stored. Later
            // calls hit the same failure until the window passes.
            CityWeather.City city = new CityWeather.City();
            try {
                JSONObject retobj = new JSONObject(preferences.getString("getCityKeyUseTitude", null));
                String key = retobj.getString("Key");
                String name = retobj.getString("LocalizedName");
                String en_name = retobj.getString("EnglishName");
                city.success = true;
                city.key = key;
                city.name = name;
                city.englishName = en_name;
                callback.onResult(city);
            } catch (Exception e) {
                city.success = false;
                callback.onResult(city);
            }
            return null;
        }
    }

    /**
     * Reports current conditions for cityKey from the serialized CurrentConditions stored under
     * "getCurrentConditionsPro" plus the key. It goes to getCurrentFromServer instead when that
     * entry is empty, stale or fails to deserialize. The window here is exactly
     * weatherRefreshHours, with no lower bound. It always returns null, so a request started on
     * the server path is not handed back to the caller.
     */
    public static com.c.a.c.b_2 getCurrentConditions(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        EdgeWallpaperUtils.weatherRefreshHours = preferences.getInt("weather_refresh_time", EdgeWallpaperUtils.weatherRefreshHours);
        String curPre = preferences.getString("getCurrentConditionsPro" + cityKey, null);
        // The entry is fresh when its age is below weatherRefreshHours × 3,600,000 ms; with 3
        // hours that is 10,800,000 ms. With 0 hours nothing is fresh. A missing timestamp counts
        // as age zero, which is fresh for any positive setting. Each cityKey gets its own entry,
        // and a null key gives the literal suffix "null".
        if (!TextUtils.isEmpty(curPre) && System.currentTimeMillis() - preferences.getLong("getCurrentConditionsTime" + cityKey, System.currentTimeMillis()) < ((long) (EdgeWallpaperUtils.weatherRefreshHours * 1 * 3600000))) {
            CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
            try {
                // Both server paths write this entry only after setting success true. A
                // deserialization error goes to a network fetch and does not report failure.
                conditions = JsonUtil.fromJson(curPre, CityWeather.CurrentConditions.class);
                if (callback != null)
                    callback.onResult(conditions);
            } catch (Exception e) {
                getCurrentFromServer(mContext, cityName, cityKey, callback);
            }
        } else {
            getCurrentFromServer(mContext, cityName, cityKey, callback);
        }

        return null;
    }

    /**
     * A non-empty cityName selects the name-based source and returns null. An empty or null name
     * goes straight to getCurrentUseAccu, and its return value is passed back. The name-based path
     * falls back to getCurrentUseAccu on failure, so cityKey is needed in both cases for that
     * fallback to work.
     */
    public static com.c.a.c.b_2 getCurrentFromServer(Context mContext, String cityName, String cityKey, final Callback callback) {
        if (!TextUtils.isEmpty(cityName)) {
            getCurrentUseOpen(mContext, cityName, cityKey, callback);
            return null;
        } else {
            return getCurrentUseAccu(mContext, cityName, cityKey, callback);
        }
    }

    /**
     * Builds conditions from the CurrentWeather fetched for cityName through
     * ContentApi.fetchCurrentWeather, caches them under the same keys as getCurrentUseAccu, and
     * reports them. Any exception while mapping, and any failed fetch, hands the whole request to
     * getCurrentUseAccu with the same arguments.
     */
    public static void getCurrentUseOpen(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        String cityUrl = OpenWeatherMapUrl.getCurrentWeatherUrlByCityName(cityName, "");
        ContentApi.fetchCurrentWeather(cityUrl, new ApiCallback<CurrentWeather>() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
                try {
                    // The temperature arrives in kelvin and is rounded to the nearest degree. So
                    // 293.9 K gives 21 °C, and then 21 × 1.8 + 32 = 69.8 gives 70 °F. The feels-like
                    // and actual fields get the same value.
                    conditions.feel_temperatureC = (int) Math.round(currentWeather.getMain().getTemp() - 273.15); //实感
                    conditions.feel_temperatureF = (int) Math.round(conditions.feel_temperatureC * 1.8 + 32);

                    conditions.relative_humidity = (int) currentWeather.getMain().getHumidity();  //湿度
                    // These casts truncate rather than round. 1013.9 hPa stores 1013, and the
                    // imperial value 1013.9 × 0.02953 = 29.94 stores 29.
                    conditions.Pressure_value_metric = (int) currentWeather.getMain().getPressure();//气压
                    // The imperial field converts hectopascals to inches of mercury.
                    conditions.Pressure_value_imperial = (int) (currentWeather.getMain().getPressure() * 0.02953);//气压

                    conditions.temperatureC = (int) Math.round(currentWeather.getMain().getTemp() - 273.15);
                    // Computed from feel_temperatureC, which holds the same rounded Celsius value
                    // as temperatureC, so both Fahrenheit fields come out equal.
                    conditions.temperatureF = (int) Math.round(conditions.feel_temperatureC * 1.8 + 32);

                    conditions.UVIndex = 6;
                    conditions.UVIndexText = "Low";

                    // The same degree text from getDegStr fills both direction fields.
                    // Concatenating with "" turns a null into the text "null" instead of storing
                    // null.
                    conditions.wind_direction_local = ""+ currentWeather.getWind().getDegStr();
                    conditions.wind_direction_english = ""+ currentWeather.getWind().getDegStr();

                    // The speed is multiplied by 3.6 and truncated, so 5 gives 18. The imperial
                    // field converts km/h to mph, so 5 gives 11.
                    conditions.wind_speed_metric = (int)(currentWeather.getWind().getSpeed() * 3.6f);  //风速
                    conditions.wind_speed_imperial = (int)(currentWeather.getWind().getSpeed() * 3.6f * 0.621371f);

                    // Only the first weather entry is used. An empty list throws here and sends
                    // the request to getCurrentUseAccu.
                    conditions.description = currentWeather.getWeather().get(0).getDescription();
                    conditions.icon = currentWeather.getWeather().get(0).getIconInt();

                    conditions.key = cityKey;
                    conditions.success = true;

                    // Written under the same two keys that getCurrentUseAccu uses, so
                    // getCurrentConditions cannot tell which source filled the cache.
                    editor.putString("getCurrentConditionsPro" + cityKey, JsonUtil.toJson2(conditions));
                    editor.commit();
                    editor.putLong("getCurrentConditionsTime" + cityKey, System.currentTimeMillis());
                    editor.commit();
                    if (callback != null)
                        callback.onResult(conditions);
                } catch (Exception ee) {
                    // Mapping errors fall back to the key-based source and do not report failure
                    // here. A failure in that source is what finally reaches callback with success
                    // false.
                    getCurrentUseAccu(mContext, cityName, cityKey, callback);
                }

            }

            @Override
            public void onFail(Exception e) {
                getCurrentUseAccu(mContext, cityName, cityKey, callback);
            }
        });
    }

    /**
     * Fetches current conditions for cityKey as a JSON array and maps its first element field by
     * field. cityName is not read. Every listed field is required: getString, getInt and getDouble
     * throw on a missing one, and the catch then reports success false. Results are cached as a
     * serialized CurrentConditions with a timestamp, the same way getCurrentUseOpen caches them.
     */
    public static com.c.a.c.b_2 getCurrentUseAccu(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        String cityconditUrl = AccuWeatherUrl.getLocationConditionsUrl(mContext, cityKey);
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        c headers = new c();
        headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
        return httpTool.a(b_2.a_2.GET, cityconditUrl, headers, new d() {
            public final void onStart() {
            }

            public final void onLoading(long count, long current, boolean isUploading) {
            }

            public final void onSuccess(com.c.a.c.d t) {

                String result = (String) t.a;
                CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
                try {
                    JSONArray retObjs = new JSONArray(result);
                    // An empty array reports nothing and writes nothing to the cache.
                    if (retObjs.length() > 0) {
                        JSONObject obj = retObjs.getJSONObject(0);
                        String text = obj.getString("WeatherText");
                        int icon = obj.getInt("WeatherIcon");
                        JSONObject temperatureobj = obj.getJSONObject("Temperature");
                        JSONObject metric = temperatureobj.getJSONObject("Metric");
                        JSONObject imperial = temperatureobj.getJSONObject("Imperial");
                        double temperature_metric = metric.getDouble("Value");
                        double temperature_imperial = imperial.getDouble("Value");
                        String url = obj.getString("MobileLink");

                        JSONObject RealFeelTemperatureobj = obj.getJSONObject("RealFeelTemperatureShade");
                        JSONObject metric_feel = RealFeelTemperatureobj.getJSONObject("Metric");
                        JSONObject imperial_feel = RealFeelTemperatureobj.getJSONObject("Imperial");
                        double feel_temperature_metric = metric_feel.getDouble("Value");
                        double feel_temperature_imperial = imperial_feel.getDouble("Value");
                        int relative_humidity = obj.getInt("RelativeHumidity");
                        String UVIndexText = obj.getString("UVIndexText");
                        int UVIndex = obj.getInt("UVIndex");


                        JSONObject windobj = obj.getJSONObject("Wind");
                        JSONObject winddirection = windobj.getJSONObject("Direction");
                        String wind_direction_local = winddirection.getString("Localized");
                        String wind_direction_english = winddirection.getString("English");
                        JSONObject windspeedobj = windobj.getJSONObject("Speed");
                        JSONObject metric_speed = windspeedobj.getJSONObject("Metric");
                        JSONObject imperial_speed = windspeedobj.getJSONObject("Imperial");
                        // getInt truncates a fractional speed, so 12.9 gives 12. The pressure
                        // values below are read as doubles and truncated the same way by their
                        // casts.
                        int wind_speed_metric = metric_speed.getInt("Value");
                        int wind_speed_imperial = imperial_speed.getInt("Value");


                        JSONObject mPressureobj = obj.getJSONObject("Pressure");
                        JSONObject metric_pressure = mPressureobj.getJSONObject("Metric");
                        JSONObject imperial_pressure = mPressureobj.getJSONObject("Imperial");
                        int Pressure_value_metric = (int) metric_pressure.getDouble("Value");
                        int Pressure_value_imperial = (int) imperial_pressure.getDouble("Value");
                        conditions.success = true;
                        // Math.round rounds to the nearest whole number with halves up, so 21.5
                        // gives 22 and -2.6 gives -3.
                        conditions.feel_temperatureC = (int) Math.round(feel_temperature_metric);
                        conditions.feel_temperatureF = (int) Math.round(feel_temperature_imperial);

                        conditions.relative_humidity = relative_humidity;

                        conditions.UVIndex = UVIndex;
                        conditions.UVIndexText = UVIndexText;

                        conditions.wind_direction_local = wind_direction_local;
                        conditions.wind_direction_english = wind_direction_english;

                        conditions.wind_speed_metric = wind_speed_metric;
                        conditions.wind_speed_imperial = wind_speed_imperial;

                        conditions.Pressure_value_metric = Pressure_value_metric;
                        conditions.Pressure_value_imperial = Pressure_value_imperial;

                        conditions.key = cityKey;
                        conditions.description = text;
                        conditions.icon = icon;

                        conditions.temperatureC = (int) Math.round(temperature_metric);
                        conditions.temperatureF = (int) Math.round(temperature_imperial);
                        conditions.url = url;

                        editor.putString("getCurrentConditionsPro" + cityKey, JsonUtil.toJson2(conditions));
                        editor.commit();
                        editor.putLong("getCurrentConditionsTime" + cityKey, System.currentTimeMillis());
                        editor.commit();
                        if (callback != null)
                            callback.onResult(conditions);
                    }
                } catch (Exception e) {
                    // The failure result is a new CurrentConditions with only success set, so
                    // every other field keeps its default.
                    conditions.success = false;
                    if (callback != null)
                        callback.onResult(conditions);
                    return;
                }

            }

            // A failed request also reports success false. Cached data is not used as a fallback
            // here.
            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
                conditions.success = false;
                if (callback != null)
                    callback.onResult(conditions);
            }
        });
    }

    /**
     * Reports daily forecasts for cityKey. It reuses the raw body stored under "getForecasts" plus
     * the key while that body is inside the window, and fetches otherwise. Because the raw body is
     * stored and not the parsed result, the day-or-night choice is made again on every cached read
     * from the current WeatherUtils.isDay value. The network path returns the value from
     * httpTool.a; the cached path calls back and then returns null.
     */
    public static com.c.a.c.b_2 getForecasts(Context mContext, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        EdgeWallpaperUtils.weatherRefreshHours = preferences.getInt("weather_refresh_time", EdgeWallpaperUtils.weatherRefreshHours);
        // The window is weatherRefreshHours, but at least 48 hours. A setting of 12 gives 48 ×
        // 3,600,000 = 172,800,000 ms, and 72 gives 259,200,000 ms. As in getCityKeyUseTitude, a
        // missing time counts as fresh, and a setting above 596 overflows the int product.
        if (preferences.getString("getForecasts" + cityKey, null) == null || preferences.getString("getForecasts" + cityKey, null).isEmpty() || System.currentTimeMillis() - preferences.getLong("getForecastsTime" + cityKey, System.currentTimeMillis()) >= ((long) (1 * 3600000 * (EdgeWallpaperUtils.weatherRefreshHours < 48 ? 48 : EdgeWallpaperUtils.weatherRefreshHours)))) {
            String forecastsUrl = AccuWeatherUrl.getForecastsUrl(mContext, cityKey);
            a_2 httpTool = new a_2();
            httpTool.a("UTF-8");
            c headers = new c();
            headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
            return httpTool.a(b_2.a_2.GET, forecastsUrl, headers, new d() {
                public final void onStart() {
                }

                public final void onLoading(long count, long current, boolean isUploading) {
                }

                public final void onSuccess(com.c.a.c.d t) {

                    String result = (String) t.a;
                    // The raw body is stored only after it parses into at least one day.

                    CityWeather.Forecasts forecasts = new CityWeather.Forecasts();
                    // The key is set before parsing, so a parse-failure result still names the
                    // city. The onFailure result below does not set it.
                    forecasts.key = cityKey;
                    try {
                        JSONObject retobj = new JSONObject(result);
                        JSONArray dailyForecasts = retobj.getJSONArray("DailyForecasts");
                        // An empty DailyForecasts array reports nothing and does not cache the
                        // body.
                        if (dailyForecasts != null && dailyForecasts.length() > 0) {
                            // isDay is read once before the loop, so every day in one result uses
                            // the same half, Day or Night.
                            boolean isDay = WeatherUtils.isDay();
                            for (int i = 0; i < dailyForecasts.length(); i++) {
                                JSONObject day = dailyForecasts.getJSONObject(i);
                                JSONObject temper = day.getJSONObject("Temperature");
                                JSONObject Maximum = temper.getJSONObject("Maximum");
                                JSONObject Minimum = temper.getJSONObject("Minimum");
                                // Only the maximum's unit is kept; the minimum's unit is not read.
                                String units = Maximum.getString("Unit");
                                double high = Maximum.getDouble("Value");
                                double low = Minimum.getDouble("Value");
                                CityWeather.Day wd = new CityWeather.Day();
                                wd.units = units;
                                // Half-up rounding as in current conditions: 21.5 gives 22, and
                                // -2.6 gives -3.
                                wd.high = (int) Math.round(high);
                                wd.low = (int) Math.round(low);
                                if (isDay) {
                                    JSONObject Day = day.getJSONObject("Day");
                                    int icon = Day.getInt("Icon");
                                    String des = Day.getString("IconPhrase");
                                    wd.icon = icon;
                                    wd.description = des;
                                } else {
                                    JSONObject Night = day.getJSONObject("Night");
                                    int icon = Night.getInt("Icon");
                                    String des = Night.getString("IconPhrase");
                                    wd.icon = icon;
                                    wd.description = des;
                                }
                                // MobileLink is required for every day. One missing link fails the
                                // whole result, not just that day.
                                String url = day.getString("MobileLink");
                                wd.url = url;
                                forecasts.days.add(wd);
                            }
                            editor.putString("getForecasts" + cityKey, result);
                            editor.commit();
                            editor.putLong("getForecastsTime" + cityKey, System.currentTimeMillis());
                            editor.commit();
                            forecasts.success = true;
                            if (callback != null)
                                callback.onResult(forecasts);
                        }
                    } catch (Exception e) {
                        forecasts.success = false;
                        if (callback != null)
                            callback.onResult(forecasts);
                    }

                }

                public final void onFailure(com.c.a.b.b_2 error, String msg) {
                    CityWeather.Forecasts forecasts = new CityWeather.Forecasts();
                    forecasts.success = false;
                    if (callback != null)
                        callback.onResult(forecasts);
                }
            });
        } else {
            // The cached branch repeats the parsing above and does not write preferences. A stored
            // body that no longer parses reports success false on each call until the window
            // passes and a fetch replaces it.
            CityWeather.Forecasts forecasts = new CityWeather.Forecasts();
            forecasts.key = cityKey;
            try {
                JSONObject retobj = new JSONObject(preferences.getString("getForecasts" + cityKey, null));
                JSONArray dailyForecasts = retobj.getJSONArray("DailyForecasts");
                if (dailyForecasts != null && dailyForecasts.length() > 0) {
                    boolean isDay = WeatherUtils.isDay();
                    for (int i = 0; i < dailyForecasts.length(); i++) {
                        JSONObject day = dailyForecasts.getJSONObject(i);
                        JSONObject temper = day.getJSONObject("Temperature");
                        JSONObject Maximum = temper.getJSONObject("Maximum");
                        JSONObject Minimum = temper.getJSONObject("Minimum");
                        String units = Maximum.getString("Unit");
                        double high = Maximum.getDouble("Value");
                        double low = Minimum.getDouble("Value");
                        CityWeather.Day wd = new CityWeather.Day();
                        wd.units = units;
                        wd.high = (int) Math.round(high);
                        wd.low = (int) Math.round(low);
                        if (isDay) {
                            JSONObject Day = day.getJSONObject("Day");
                            int icon = Day.getInt("Icon");
                            String des = Day.getString("IconPhrase");
                            wd.icon = icon;
                            wd.description = des;
                        } else {
                            JSONObject Night = day.getJSONObject("Night");
                            int icon = Night.getInt("Icon");
                            String des = Night.getString("IconPhrase");
                            wd.icon = icon;
                            wd.description = des;
                        }
                        String url = day.getString("MobileLink");
                        wd.url = url;
                        forecasts.days.add(wd);
                    }
                    forecasts.success = true;
                    if (callback != null)
                        callback.onResult(forecasts);
                }
            } catch (Exception e) {
                forecasts.success = false;
                if (callback != null)
                    callback.onResult(forecasts);
            }
            return null;
        }
    }

    /**
     * Reports hourly forecasts for cityKey from the serialized HourForecasts stored under
     * "getHourForecastsPro" plus the key while it is fresh, and from getHourForecastsFromServer
     * otherwise. The window is exactly weatherRefreshHours, as for current conditions. The cached
     * object gets key and success set again before it is reported, and the return value of a
     * server call is passed back.
     */
    public static com.c.a.c.b_2 getHourForecasts(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        EdgeWallpaperUtils.weatherRefreshHours = preferences.getInt("weather_refresh_time", EdgeWallpaperUtils.weatherRefreshHours);
        String hourpre = preferences.getString("getHourForecastsPro" + cityKey, null);
        if (!TextUtils.isEmpty(hourpre) && System.currentTimeMillis() - preferences.getLong("getHourForecastsTime" + cityKey, System.currentTimeMillis()) < ((long) (EdgeWallpaperUtils.weatherRefreshHours * 1 * 3600000))) {
            CityWeather.HourForecasts forecasts = new CityWeather.HourForecasts();
            try {
                // A deserialization error goes to the server path and does not report failure.
                forecasts = JsonUtil.fromJson(hourpre, CityWeather.HourForecasts.class);
                forecasts.key = cityKey;
                forecasts.success = true;
                if (callback != null)
                    callback.onResult(forecasts);
                return null;
            } catch (Exception e) {
                return getHourForecastsFromServer(mContext, cityName, cityKey, callback);
            }
        } else {
            return getHourForecastsFromServer(mContext, cityName, cityKey, callback);
        }
    }

    /**
     * A non-empty cityName selects the name-based source and returns null. An empty or null name
     * goes to getHourForecastsUseAccu, and its return value is passed back.
     */
    public static com.c.a.c.b_2 getHourForecastsFromServer(Context mContext, String cityName, String cityKey, final Callback callback) {
        if (!TextUtils.isEmpty(cityName)) {
            getHourForecastsUseOpen(mContext, cityName, cityKey, callback);
            return null;
        } else {
            return getHourForecastsUseAccu(mContext, cityName, cityKey, callback);
        }
    }

    /**
     * Builds twelve hourly entries from the first twelve items of the fetched ForcastBean list and
     * caches them. A list with fewer than twelve items makes get throw. That, like any other
     * mapping error or a failed fetch, hands the request to getHourForecastsUseAccu. Being
     * private, it is reached only through getHourForecastsFromServer.
     */
    private static void getHourForecastsUseOpen(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;
        String cityUrl = OpenWeatherMapUrl.getForecastUrlByCityName(cityName, "");
        ContentApi.fetchForecast(cityUrl, new ApiCallback<ForcastBean>() {
            @Override
            public void onSuccess(ForcastBean forcastBean) {
                CityWeather.HourForecasts forecasts = new CityWeather.HourForecasts();
                try {
                    forecasts.hours = new ArrayList<>();

                    for (int i = 0; i < 12; i++) {
                        CityWeather.Hour hr = new CityWeather.Hour();
                        ForcastBean.ListBean retobj = forcastBean.getList().get(i);
                        String timestr = retobj.getDt_txt();
                        // Keeps the text from the first space up to, but not including, the last
                        // colon. A value ending in " 15:00:00" gives " 15:00", leading space
                        // included. A value with no space makes indexOf return -1, so substring
                        // throws and the request falls back to the key-based source.
                        hr.DateTime = timestr.substring(timestr.indexOf(" "), timestr.lastIndexOf(":"));
                        hr.WeatherIcon = retobj.getWeather().get(0).getIconInt();
                        // Rounds the kelvin conversion as getCurrentUseOpen does, so 288.9 K
                        // gives 16 °C and 61 °F.
                        hr.TemperatureC = (int) Math.round(retobj.getMain().getTemp() - 273.15);
                        hr.TemperatureF = (int) Math.round(hr.TemperatureC * 1.8 + 32);
                        hr.url = "";

                        forecasts.hours.add(hr);
                    }
                    forecasts.key = cityKey;
                    forecasts.success = true;

                    // Cached under the same keys that the key-based source uses, so a later cached
                    // read cannot tell the sources apart. It also keeps this path's twelve-entry
                    // limit.
                    editor.putString("getHourForecastsPro" + cityKey, JsonUtil.toJson2(forecasts));
                    editor.commit();
                    editor.putLong("getHourForecastsTime" + cityKey, System.currentTimeMillis());
                    editor.commit();
                    if (callback != null)
                        callback.onResult(forecasts);
                } catch (Exception e) {
                    getHourForecastsUseAccu(mContext, cityName, cityKey, callback);
                }
            }

            @Override
            public void onFail(Exception e) {
                getHourForecastsUseAccu(mContext, cityName, cityKey, callback);
            }
        });
    }

    /**
     * Fetches hourly forecasts for cityKey as a JSON array and maps every element, keeping all of
     * them rather than a fixed count. cityName is unused. The Temperature value is treated as
     * Fahrenheit, and Celsius is derived from the rounded Fahrenheit figure. An empty array
     * reports and caches nothing. A parse failure or a failed request reports success false.
     */
    public static com.c.a.c.b_2 getHourForecastsUseAccu(Context mContext, String cityName, String cityKey, final Callback callback) {
        final android.content.SharedPreferences preferences = EasyController.getInstance().prefs;
        final android.content.SharedPreferences.Editor editor = EasyController.getInstance().prefsEditor;

        String hourForecastsUrl = AccuWeatherUrl.getHourForecastsUrl(mContext, cityKey);
        a_2 httpTool = new a_2();
        httpTool.a("UTF-8");
        c headers = new c();
        headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
        return httpTool.a(b_2.a_2.GET, hourForecastsUrl, headers, new d() {
            public final void onStart() {
            }

            public final void onLoading(long count, long current, boolean isUploading) {
            }

            public final void onSuccess(com.c.a.c.d t) {
                String result = (String) t.a;
                CityWeather.HourForecasts hourForecasts = new CityWeather.HourForecasts();
                // Set before parsing, so a parse-failure result still carries the key. The
                // onFailure result below does not.
                hourForecasts.key = cityKey;
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        WeatherUtils.isDay();
                        hourForecasts.hours = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            JSONObject temper = obj.getJSONObject("Temperature");
                            CityWeather.Hour hr = new CityWeather.Hour();
                            hr.DateTime = obj.getString("DateTime");
                            hr.WeatherIcon = obj.getInt("WeatherIcon");
                            // Rounding happens before the conversion, so Celsius is derived from a
                            // whole Fahrenheit number: 74.6 °F becomes 75, which then gives 24 °C.
                            hr.TemperatureF = (int) Math.round(temper.getDouble("Value"));
                            // 75 °F gives (75 - 32) / 1.8 = 23.9, which is rounded to 24 °C.
                            hr.TemperatureC = (int) Math.round((hr.TemperatureF - 32) / 1.8);
                            hr.url = obj.getString("MobileLink");
                            hourForecasts.hours.add(hr);
                        }
                        hourForecasts.success = true;

                        editor.putString("getHourForecastsPro" + cityKey, JsonUtil.toJson2(hourForecasts));
                        editor.commit();
                        editor.putLong("getHourForecastsTime" + cityKey, System.currentTimeMillis());
                        editor.commit();
                        if (callback != null)
                            callback.onResult(hourForecasts);
                    }
                } catch (Exception e) {
                    hourForecasts.success = false;
                    if (callback != null)
                        callback.onResult(hourForecasts);
                }
            }

            public final void onFailure(com.c.a.b.b_2 error, String msg) {
                CityWeather.HourForecasts hourForecasts = new CityWeather.HourForecasts();
                hourForecasts.success = false;
                if (callback != null)
                    callback.onResult(hourForecasts);
            }
        });
    }

    /**
     * Reports the top-city list as an ArrayList of City. It reads the "getTopCityList" preference
     * when that holds any text, and uses the network otherwise. The stored body has no timestamp,
     * so once it is stored it is reused on every later call and never fetched again here. The
     * cached path calls back before returning null; the network path returns the value from
     * httpTool.a.
     */
    public static com.c.a.c.b_2 getTopCityList(Context mContext, final Callback callback) {
        // prefs is checked for null before the entry is read from it. An empty stored string
        // counts as absent and triggers a fetch.
        if (EasyController.getInstance().prefs != null && EasyController.getInstance().prefs.getString("getTopCityList", null) != null && !EasyController.getInstance().prefs.getString("getTopCityList", null).isEmpty()) {
            try {
                JSONArray retObjs = new JSONArray(EasyController.getInstance().prefs.getString("getTopCityList", null));
                // An empty stored array reports nothing. Since the stored text is not empty, the
                // network path is not tried either.
                if (retObjs.length() > 0) {
                    // 50 is only the starting capacity; lists of any length are kept in full.
                    ArrayList<CityWeather.City> cities = new ArrayList<CityWeather.City>(50);
                    for (int i = 0; i < retObjs.length(); i++) {
                        JSONObject obj = retObjs.getJSONObject(i);
                        String key = obj.getString("Key");
                        String name = obj.getString("LocalizedName");
                        String en_name = obj.getString("EnglishName");
                        CityWeather.City city = new CityWeather.City();
                        city.success = true;
                        city.key = key;
                        city.name = name;
                        city.englishName = en_name;
                        cities.add(city);
                    }
                    if (callback != null)
                        callback.onResult(cities);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A stored body that no longer parses reports null and stays stored, so every
                // later call reports null as well.
                callback.onResult(null);
            }
            return null;
        } else {
            String topCityListUrl = AccuWeatherUrl.getTopCityListUrl(mContext);
            a_2 httpTool = new a_2();
            httpTool.a("UTF-8");
            c headers = new c();
            headers.a("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
            return httpTool.a(b_2.a_2.GET, topCityListUrl, headers, new d() {
                public final void onStart() {
                }

                public final void onLoading(long count, long current, boolean isUploading) {
                }

                public final void onSuccess(com.c.a.c.d t) {

                    String result = (String) t.a;
                    // Stored only after the body parses into cities.
                    try {
                        JSONArray retObjs = new JSONArray(result);
                        if (retObjs.length() > 0) {
                            ArrayList<CityWeather.City> cities = new ArrayList<CityWeather.City>(50);
                            for (int i = 0; i < retObjs.length(); i++) {
                                JSONObject obj = retObjs.getJSONObject(i);
                                String key = obj.getString("Key");
                                String name = obj.getString("LocalizedName");
                                String en_name = obj.getString("EnglishName");
                                CityWeather.City city = new CityWeather.City();
                                city.success = true;
                                city.key = key;
                                city.name = name;
                                city.englishName = en_name;
                                cities.add(city);
                            }
                            EasyController.getInstance().prefsEditor.putString("getTopCityList", result);
                            EasyController.getInstance().prefsEditor.commit();
                            if (callback != null)
                                callback.onResult(cities);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure reports null without storing anything, so the next call
                        // tries the network again.
                        callback.onResult(null);
                        return;
                    }
                }

                public final void onFailure(com.c.a.b.b_2 error, String msg) {
                    // A failed request reports null and stores nothing.
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * The single result channel for every method here, so receivers must check the runtime type.
     * The IP lookups send a String or null. locate, getCity and getCityKeyUseTitude send a
     * CityWeather.City. getAutoComplete sends a Map from localized name to key, or null. The
     * weather lookups send CurrentConditions, Forecasts or HourForecasts. getTopCityList sends an
     * ArrayList of City, or null.
     */
    public static interface Callback {
        public void onResult(Object o);
    }
}
