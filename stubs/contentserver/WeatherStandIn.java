/*
 * Stand-in for the weather services the app asks (AccuWeather's locations, current conditions
 * and forecasts, OpenWeatherMap's current weather and forecast, and the IP-to-country lookup),
 * answering from the small city data set content/weather/cities.json by the query it gets:
 * a city key, a name (prefix, case and accents ignored), coordinates (the nearest city) or an
 * IP address. Unknown cities find nothing. Part of the content stand-in (ContentServer).
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class WeatherStandIn {
    private static final String ACCU = "/weather/dataservice.accuweather.com/";
    private static final String OWM = "/hosts/api.openweathermap.org/data/2.5/";
    private static JsonObject data;

    private WeatherStandIn() {
    }

    /** The answer for a weather path, or null when the path isn't one. */
    static byte[] answer(String path, String rawQuery) throws IOException {
        String q = param(rawQuery, "q");
        String json;
        if (path.equals("/hosts/pv.sohu.com/cityjson")) {
            JsonObject city = cityByKey(data().getAsJsonObject("ip").get("127.0.0.1").getAsString());
            json = "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"" + city.get("country").getAsString() + "\"};";
        } else if (path.startsWith(ACCU)) {
            json = accu(path.substring(ACCU.length()), q);
        } else if (path.startsWith(OWM)) {
            json = openWeatherMap(path.substring(OWM.length()), q);
        } else {
            return null;
        }
        return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Only q is read from the query, so any metric or language parameter is ignored. AccuWeather
     * changes its units and language by these.
     */
    private static String accu(String path, String q) throws IOException {
        JsonArray cities = data().getAsJsonArray("cities");
        if (path.startsWith("locations/v1/cities/autocomplete") || path.startsWith("locations/v1/topcities/")) {
            JsonArray found = new JsonArray();
            for (JsonElement each : cities) {
                if (q == null || fold(name(each)).startsWith(fold(q))) {
                    found.add(location(each.getAsJsonObject()));
                }
            }
            return found.toString();
        }
        if (path.startsWith("locations/v1/cities/ipaddress")) {
            JsonElement key = data().getAsJsonObject("ip").get(q);
            return key == null ? null : location(cityByKey(key.getAsString())).toString();
        }
        if (path.startsWith("locations/v1/cities/geoposition/search.json")) {
            String[] at = q.split(",");
            double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement each : cities) {
                JsonObject city = each.getAsJsonObject();
                double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lon").getAsDouble() - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            return location(nearest).toString();
        }
        String key = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        JsonObject city = cityByKey(key);
        if (city == null) {
            return null;
        }
        if (path.startsWith("currentconditions/v1/")) {
            return "[" + current(city) + "]";
        }
        if (path.startsWith("forecasts/v1/daily/")) {
            JsonArray days = new JsonArray();
            for (JsonElement day : city.getAsJsonArray("days")) {
                JsonArray d = day.getAsJsonArray();
                JsonObject phrase = new JsonObject();
                phrase.addProperty("Icon", d.get(2).getAsInt());
                phrase.addProperty("IconPhrase", d.get(3).getAsString());
                JsonObject temperature = new JsonObject();
                temperature.add("Maximum", value(d.get(0).getAsInt(), "C"));
                temperature.add("Minimum", value(d.get(1).getAsInt(), "C"));
                JsonObject each = new JsonObject();
                each.add("Temperature", temperature);
                // Day and Night share one phrase object here, and the daily temperatures are
                // always in C. AccuWeather gives each half-day its own icon and phrase.
                each.add("Day", phrase);
                each.add("Night", phrase);
                each.addProperty("MobileLink", "http://m.accuweather.com/");
                days.add(each);
            }
            JsonObject forecast = new JsonObject();
            forecast.add("DailyForecasts", days);
            return forecast.toString();
        }
        if (path.startsWith("forecasts/v1/hourly/")) {
            JsonArray hours = new JsonArray();
            Calendar time = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:00:00XXX", Locale.US);
            for (int i = 0; i < 12; i++) {
                time.add(Calendar.HOUR_OF_DAY, 1);
                JsonObject hour = new JsonObject();
                hour.addProperty("DateTime", format.format(time.getTime()));
                hour.addProperty("WeatherIcon", city.get("icon").getAsInt());
                hour.add("Temperature", value(toF(city.get("temp").getAsInt() + (i < 6 ? i / 2 : (12 - i) / 2)), "F"));
                hour.addProperty("MobileLink", "http://m.accuweather.com/");
                hours.add(hour);
            }
            return hours.toString();
        }
        return null;
    }

    private static String openWeatherMap(String path, String q) throws IOException {
        JsonObject city = null;
        for (JsonElement each : data().getAsJsonArray("cities")) {
            if (q != null && fold(name(each)).equals(fold(q))) {
                city = each.getAsJsonObject();
            }
        }
        if (city == null) {
            return "{\"cod\": \"404\", \"message\": \"city not found\"}";
        }
        String weather = "[{\"description\": \"" + city.get("text").getAsString().toLowerCase(Locale.US)
                + "\", \"icon\": \"" + owmIcon(city.get("icon").getAsInt()) + "\"}]";
        String main = "{\"temp\": " + (city.get("temp").getAsInt() + 273.15) + ", \"pressure\": "
                + city.get("pressure").getAsInt() + ", \"humidity\": " + city.get("humidity").getAsInt() + "}";
        if (path.startsWith("weather")) {
            // The wind direction is fixed at 270 degrees. OpenWeatherMap reports the measured
            // direction.
            return "{\"main\": " + main + ", \"wind\": {\"speed\": " + city.get("wind").getAsInt() / 3.6
                    + ", \"deg\": 270}, \"weather\": " + weather + ", \"name\": \"" + name(city) + "\"}";
        }
        StringBuilder list = new StringBuilder("{\"list\": [");
        Calendar time = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US);
        // This stub gives 16 three-hourly entries, each with the same main and weather values.
        // OpenWeatherMap's five-day forecast gives 40 entries, each with its own values.
        for (int i = 0; i < 16; i++) {
            time.add(Calendar.HOUR_OF_DAY, 3);
            list.append(i == 0 ? "" : ", ").append("{\"dt_txt\": \"").append(format.format(time.getTime()))
                    .append("\", \"main\": ").append(main).append(", \"weather\": ").append(weather).append("}");
        }
        return list.append("]}").toString();
    }

    private static JsonObject location(JsonObject city) {
        JsonObject location = new JsonObject();
        location.addProperty("Key", city.get("key").getAsString());
        location.addProperty("LocalizedName", city.get("name").getAsString());
        location.addProperty("EnglishName", city.get("name").getAsString());
        return location;
    }

    private static JsonObject current(JsonObject city) {
        JsonObject c = new JsonObject();
        int temp = city.get("temp").getAsInt(), feel = city.get("feel").getAsInt();
        c.addProperty("WeatherText", city.get("text").getAsString());
        c.addProperty("WeatherIcon", city.get("icon").getAsInt());
        c.add("Temperature", pair(temp, toF(temp)));
        c.add("RealFeelTemperatureShade", pair(feel, toF(feel)));
        c.addProperty("RelativeHumidity", city.get("humidity").getAsInt());
        c.addProperty("UVIndex", city.get("uv").getAsInt());
        c.addProperty("UVIndexText", city.get("uv").getAsInt() < 3 ? "Low" : "Moderate");
        JsonObject direction = new JsonObject();
        direction.addProperty("Localized", city.get("windDir").getAsString());
        direction.addProperty("English", city.get("windDir").getAsString());
        JsonObject wind = new JsonObject();
        wind.add("Direction", direction);
        int kmh = city.get("wind").getAsInt();
        wind.add("Speed", pair(kmh, (int) Math.round(kmh / 1.609)));
        c.add("Wind", wind);
        int hpa = city.get("pressure").getAsInt();
        c.add("Pressure", pair(hpa, (int) Math.round(hpa * 0.02953)));
        c.addProperty("MobileLink", "http://m.accuweather.com/");
        return c;
    }

    private static JsonObject pair(int metric, int imperial) {
        JsonObject pair = new JsonObject();
        pair.add("Metric", value(metric, "C"));
        pair.add("Imperial", value(imperial, "F"));
        return pair;
    }

    private static JsonObject value(int value, String unit) {
        JsonObject v = new JsonObject();
        v.addProperty("Value", value);
        v.addProperty("Unit", unit);
        return v;
    }

    private static int toF(int celsius) {
        return Math.round(celsius * 1.8f + 32);
    }

    private static String owmIcon(int accuIcon) {
        if (accuIcon <= 2) return "01d";
        if (accuIcon <= 5) return "02d";
        if (accuIcon <= 8) return "04d";
        if (accuIcon == 11) return "50d";
        if (accuIcon >= 15 && accuIcon <= 17) return "11d";
        if (accuIcon >= 19 && accuIcon <= 29) return "13d";
        return "10d";
    }

    private static JsonObject cityByKey(String key) throws IOException {
        for (JsonElement each : data().getAsJsonArray("cities")) {
            if (each.getAsJsonObject().get("key").getAsString().equals(key)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonElement city) {
        return city.getAsJsonObject().get("name").getAsString();
    }

    /** Lower case without accents, so that "zurich" finds "Zürich". */
    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static String param(String rawQuery, String name) throws IOException {
        if (rawQuery == null) {
            return null;
        }
        for (String part : rawQuery.split("&")) {
            if (part.startsWith(name + "=")) {
                return URLDecoder.decode(part.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = new Gson().fromJson(new String(ContentServer.read("content/weather/cities.json"),
                    StandardCharsets.UTF_8), JsonObject.class);
        }
        return data;
    }
}
