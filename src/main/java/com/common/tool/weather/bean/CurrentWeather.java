package com.common.tool.weather.bean;

import java.util.List;

/** OpenWeatherMap's current weather answer, as Gson reads it (temperatures in kelvin). */
public class CurrentWeather {
    private MainBean main;
    private WindBean wind;
    private List<WeatherBean> weather;

    public MainBean getMain() {
        return main;
    }

    public WindBean getWind() {
        return wind;
    }

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public static class MainBean {
        private double temp;
        private double pressure;
        private double humidity;

        public double getTemp() {
            return temp;
        }

        public double getPressure() {
            return pressure;
        }

        public double getHumidity() {
            return humidity;
        }
    }

    public static class WindBean {
        private double speed;
        private double deg;

        public double getSpeed() {
            return speed;
        }

        /** The wind's direction as a compass point, e.g. 200 degrees gives "SSW". */
        public String getDegStr() {
            String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
                    "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
            return points[(int) Math.round(((deg % 360) + 360) % 360 / 22.5) % 16];
        }
    }

    public static class WeatherBean {
        private String description;
        private String icon;

        public String getDescription() {
            return description;
        }

        /**
         * The AccuWeather icon number that matches OpenWeatherMap's icon code ("01d" clear
         * day, "10n" rain at night, ...), so that one set of icons serves both sources.
         */
        public int getIconInt() {
            if (icon == null || icon.length() < 2) {
                return 7;
            }
            boolean night = icon.endsWith("n");
            switch (icon.substring(0, 2)) {
                case "01": return night ? 33 : 1;
                case "02": return night ? 35 : 3;
                case "03": return night ? 38 : 6;
                case "04": return 7;
                case "09": return night ? 39 : 12;
                case "10": return night ? 40 : 18;
                case "11": return night ? 41 : 15;
                case "13": return night ? 43 : 22;
                case "50": return 11;
                default: return 7;
            }
        }
    }
}
