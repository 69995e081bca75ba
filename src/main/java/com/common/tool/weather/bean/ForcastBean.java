/*
 * Describes the forecast answer that Gson fills: a list of entries, each a time stamp with the
 * same main and weather shapes that the current-weather answer uses.
 */
package com.common.tool.weather.bean;

import java.util.List;

/** OpenWeatherMap's 3-hourly forecast answer, as Gson reads it. */
public class ForcastBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String dt_txt;
        private CurrentWeather.MainBean main;
        /**
         * Reuses CurrentWeather's weather bean, so getIconInt maps forecast icons to the same icon
         * numbers.
         */
        private List<CurrentWeather.WeatherBean> weather;

        /** "yyyy-MM-dd HH:mm:ss". */
        public String getDt_txt() {
            return dt_txt;
        }

        public CurrentWeather.MainBean getMain() {
            return main;
        }

        public List<CurrentWeather.WeatherBean> getWeather() {
            return weather;
        }
    }
}
