package com.common.tool.weather;

import android.graphics.Color;

import com.common.tool.weather.weathereffect.Clean;
import com.common.tool.weather.weathereffect.Rain;
import com.fenvilin.edgelighting.R;

import java.util.Calendar;

/**
 * Conversions for the weather screens. Weather codes are AccuWeather's icon numbers (1-44):
 * 1-5 sun, 6-8 clouds, 11 fog, 12-14 and 18 rain, 15-17 storms, 19-29 snow and ice, 30-32 hot,
 * cold and wind, 33-38 clear or cloudy nights, 39-40 night rain, 41-42 night storms, 43-44 night
 * snow.
 */
public class WeatherUtils {

    /** Daytime is from 6:00 to 17:59. */
    public static boolean isDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    public static int code2resource(int code) {
        switch (group(code)) {
            case SUN: return R.drawable.weather_sunny;
            case PARTLY: return R.drawable.weather_partly;
            case CLOUD: return R.drawable.weather_cloudy;
            case FOG: return R.drawable.weather_fog;
            case RAIN: return R.drawable.weather_rain;
            case STORM: return R.drawable.weather_storm;
            case SNOW: return R.drawable.weather_snow;
            default: return R.drawable.weather_night;
        }
    }

    /** The background colour that goes with a code. */
    public static int code2Color(int code) {
        switch (group(code)) {
            case SUN: return Color.rgb(0x4F, 0xA3, 0xE0);
            case PARTLY: return Color.rgb(0x5C, 0x9C, 0xCF);
            case CLOUD: case FOG: return Color.rgb(0x78, 0x90, 0x9C);
            case RAIN: case STORM: return Color.rgb(0x45, 0x5A, 0x64);
            case SNOW: return Color.rgb(0x90, 0xA4, 0xAE);
            default: return Color.rgb(0x1A, 0x23, 0x7E);
        }
    }

    /** The weather effect shown over the cities screen, or null for none. */
    public static Class code2Class(int code) {
        switch (group(code)) {
            case RAIN: case STORM: return Rain.class;
            case SUN: case NIGHT: return Clean.class;
            default: return null;
        }
    }

    public static int f2c(int fahrenheit) {
        return Math.round((fahrenheit - 32) / 1.8f);
    }

    public static int c2f(int celsius) {
        return Math.round(celsius * 1.8f + 32);
    }

    private static final int SUN = 0, PARTLY = 1, CLOUD = 2, FOG = 3, RAIN = 4, STORM = 5, SNOW = 6, NIGHT = 7;

    private static int group(int code) {
        if (code >= 1 && code <= 2 || code == 30 || code == 31) return SUN;
        if (code >= 3 && code <= 5 || code == 32) return PARTLY;
        if (code >= 6 && code <= 8 || code == 38) return CLOUD;
        if (code == 11) return FOG;
        if (code >= 12 && code <= 14 || code == 18 || code == 39 || code == 40) return RAIN;
        if (code >= 15 && code <= 17 || code == 41 || code == 42) return STORM;
        if (code >= 19 && code <= 29 || code == 43 || code == 44) return SNOW;
        return NIGHT;
    }
}
