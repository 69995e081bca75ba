package com.common.tool.weather;

import java.util.ArrayList;

/**
 * The weather data of the cities screen and the weather panel, as AccuWeatherMethod fills it.
 * The classes are plain fields so that Gson can cache them in the preferences.
 */
public class CityWeather {
    /** Days of the daily forecast (AccuWeather's "5day" path) and rows built per page. */
    public static int day_number = 5;
    /** Hours of the hourly forecast (AccuWeather's "12hour" path) and items built per page. */
    public static int hour_number = 12;

    public static class City {
        public boolean success;
        public String key;
        public String name;
        public String englishName;
        /** The city found by locating the device; it comes first in the list. */
        public boolean local;
    }

    public static class CurrentConditions {
        public boolean success;
        public String key;
        public String description;
        public int icon;
        public String url;
        public int temperatureC;
        public int temperatureF;
        public int feel_temperatureC;
        public int feel_temperatureF;
        public int relative_humidity;
        public int UVIndex;
        public String UVIndexText;
        public String wind_direction_local;
        public String wind_direction_english;
        public int wind_speed_metric;
        public int wind_speed_imperial;
        public int Pressure_value_metric;
        public int Pressure_value_imperial;
    }

    public static class Day {
        /** "C" or "F": the unit of high and low. */
        public String units;
        public int high;
        public int low;
        public int icon;
        public String description;
        public String url;
    }

    public static class Forecasts {
        public boolean success;
        public String key;
        public ArrayList<Day> days = new ArrayList<>();
    }

    public static class Hour {
        public String DateTime;
        public int WeatherIcon;
        public int TemperatureC;
        public int TemperatureF;
        public String url;
    }

    public static class HourForecasts {
        public boolean success;
        public String key;
        public ArrayList<Hour> hours = new ArrayList<>();
    }
}
