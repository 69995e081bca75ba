package com.common.tool.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvilin.edgelighting.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * The cities of the weather screens and their weather. The located city comes first (a
 * "locating" entry until the device is located, so that the list's size doesn't change under
 * the pages); the cities the user added follow in the user's order and are kept in the
 * preferences. Current conditions and forecasts are held per city key and come from
 * AccuWeatherMethod, which caches them; every change is announced through the observable.
 */
public class WeatherModel {
    private static final String PREFS = "weather_cities";
    private static final String CITIES = "cities";
    private static final String LOCAL_CITY = "local_city";
    private static final String CURRENT_KEY = "current_key";
    /** Index 0 is the located city. */
    private static final int FIRST_ADDED = 1;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final ArrayList<CityWeather.City> cities = new ArrayList<>();
    private final HashMap<String, CityWeather.CurrentConditions> conditions = new HashMap<>();
    private final HashMap<String, CityWeather.Forecasts> forecasts = new HashMap<>();
    private final HashMap<String, CityWeather.HourForecasts> hourForecasts = new HashMap<>();
    private final WeatherObservable observable = new WeatherObservable();

    public WeatherModel(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        CityWeather.City local = gson.fromJson(prefs.getString(LOCAL_CITY, null), CityWeather.City.class);
        if (local == null) {
            local = new CityWeather.City();
            local.local = true;
            local.key = "";
            local.name = this.context.getString(R.string.weather_locating);
        }
        cities.add(local);
        List<CityWeather.City> saved = gson.fromJson(prefs.getString(CITIES, "[]"),
                new TypeToken<List<CityWeather.City>>() { }.getType());
        if (saved != null) {
            cities.addAll(saved);
        }
    }

    /** The live list: the located city first. */
    public ArrayList<CityWeather.City> getCities() {
        return cities;
    }

    public HashMap<String, CityWeather.CurrentConditions> getCurrentCitiesConditions() {
        return conditions;
    }

    public HashMap<String, CityWeather.Forecasts> getForecasts() {
        return forecasts;
    }

    public HashMap<String, CityWeather.HourForecasts> getHourForecasts() {
        return hourForecasts;
    }

    public Observable getWeatherObservable() {
        return observable;
    }

    /** Adds a city unless it has no key or is in the list already. */
    public boolean addCity(CityWeather.City city) {
        if (city == null || TextUtils.isEmpty(city.key) || indexOf(city.key) >= 0) {
            return false;
        }
        city.local = false;
        cities.add(city);
        save();
        fetch(city);
        return true;
    }

    /** Deletes an added city; the located one stays. */
    public boolean deleteCity(int index) {
        if (index < 0 || index >= cities.size() || cities.get(index).local) {
            return false;
        }
        cities.remove(index);
        save();
        observable.changed();
        return true;
    }

    /** Moves an added city to another place among the added ones. */
    public boolean sortCity(int fromIndex, int toIndex) {
        if (fromIndex == toIndex || fromIndex < FIRST_ADDED || toIndex < FIRST_ADDED
                || fromIndex >= cities.size() || toIndex >= cities.size()) {
            return false;
        }
        cities.add(toIndex, cities.remove(fromIndex));
        save();
        observable.changed();
        return true;
    }

    /** The temperatures are kept in both units: the pages only need showing again. */
    public void changeTemperatureUnit() {
        observable.changed();
    }

    /** Locates the device, then fetches the weather of every city. */
    public void refreshWeather() {
        AccuWeatherMethod.locate(context, o -> {
            if (o instanceof CityWeather.City && ((CityWeather.City) o).success) {
                setLocalCity((CityWeather.City) o);
            }
        });
        for (CityWeather.City city : new ArrayList<>(cities)) {
            fetch(city);
        }
    }

    /** The key of the city shown on the edge, or "" for the first one. */
    public String getCurrentKey() {
        return prefs.getString(CURRENT_KEY, "");
    }

    public void setCurrentKey(CityWeather.City city) {
        prefs.edit().putString(CURRENT_KEY, city.key).apply();
        observable.changed();
    }

    private void setLocalCity(CityWeather.City city) {
        city.local = true;
        cities.set(0, city);
        prefs.edit().putString(LOCAL_CITY, gson.toJson(city)).apply();
        observable.changed();
        fetch(city);
    }

    private void fetch(final CityWeather.City city) {
        final String key = city.key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AccuWeatherMethod.getCurrentConditions(context, city.englishName, key, o -> {
            if (o instanceof CityWeather.CurrentConditions && ((CityWeather.CurrentConditions) o).success) {
                conditions.put(key, (CityWeather.CurrentConditions) o);
                observable.changed();
            }
        });
        AccuWeatherMethod.getForecasts(context, key, o -> {
            if (o instanceof CityWeather.Forecasts && ((CityWeather.Forecasts) o).success) {
                forecasts.put(key, (CityWeather.Forecasts) o);
                observable.changed();
            }
        });
        AccuWeatherMethod.getHourForecasts(context, city.englishName, key, o -> {
            if (o instanceof CityWeather.HourForecasts && ((CityWeather.HourForecasts) o).success) {
                hourForecasts.put(key, (CityWeather.HourForecasts) o);
                observable.changed();
            }
        });
    }

    private int indexOf(String key) {
        for (int i = 0; i < cities.size(); i++) {
            if (key.equals(cities.get(i).key)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        ArrayList<CityWeather.City> added = new ArrayList<>(cities.subList(FIRST_ADDED, cities.size()));
        prefs.edit().putString(CITIES, gson.toJson(added)).apply();
    }

    private static class WeatherObservable extends Observable {
        void changed() {
            setChanged();
            notifyObservers();
        }
    }
}
