// Stand-in for com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather (the
// kwabenaberko OpenWeatherMap helper, not served): the fields of a "weather" reply, parsed from
// its JSON (name, coord, main.temp/pressure/humidity,
// weather[0].description/icon, visibility, wind.gust, sys.country/sunrise/sunset, timezone).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses only the fields listed; the real model also maps clouds, the reading's time, the city id
 * and the reply code.
 */
public class CurrentWeather {

    public static class Main {
        private final double temp, pressure, humidity;

        Main(JSONObject json) {
            temp = json.optDouble("temp");
            pressure = json.optDouble("pressure");
            humidity = json.optDouble("humidity");
        }

        public double getTemp() { return temp; }

        public double getPressure() { return pressure; }

        public double getHumidity() { return humidity; }
    }

    public static class Coord {
        private final double lat, lon;

        Coord(JSONObject json) {
            lat = json.optDouble("lat");
            lon = json.optDouble("lon");
        }

        public double getLat() { return lat; }

        public double getLon() { return lon; }
    }

    /**
     * Keeps only gust, unlike the real model, which also has wind speed and direction.
     */
    public static class Wind {
        private final double gust;

        Wind(JSONObject json) {
            gust = json.optDouble("gust");
        }

        public double getGust() { return gust; }
    }

    public static class Sys {
        private final String country;
        private final long sunrise, sunset;

        Sys(JSONObject json) {
            country = json.optString("country");
            sunrise = json.optLong("sunrise");
            sunset = json.optLong("sunset");
        }

        public String getCountry() { return country; }

        public long getSunrise() { return sunrise; }

        public long getSunset() { return sunset; }
    }

    public static class Weather {
        private final String description, icon;

        Weather(JSONObject json) {
            description = json.optString("description");
            icon = json.optString("icon");
        }

        public String getDescription() { return description; }

        public String getIcon() { return icon; }
    }

    private final String name;
    private final Main main;
    private final List<Weather> weather = new ArrayList<>();
    private final Coord coord;
    private final Wind wind;
    private final Sys sys;
    private final double visibility;
    private final long timezone;

    public CurrentWeather(JSONObject json) {
        name = json.optString("name");
        JSONObject mainJson = json.optJSONObject("main");
        main = new Main(mainJson != null ? mainJson : new JSONObject());
        coord = new Coord(child(json, "coord"));
        wind = new Wind(child(json, "wind"));
        sys = new Sys(child(json, "sys"));
        visibility = json.optDouble("visibility");
        timezone = json.optLong("timezone");
        JSONArray list = json.optJSONArray("weather");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) weather.add(new Weather(item));
        }
    }

    private static JSONObject child(JSONObject json, String key) {
        JSONObject child = json.optJSONObject(key);
        return child != null ? child : new JSONObject();
    }

    public String getName() { return name; }

    public Main getMain() { return main; }

    public List<Weather> getWeather() { return weather; }

    public Coord getCoord() { return coord; }

    public Wind getWind() { return wind; }

    public Sys getSys() { return sys; }

    /** Metres. */
    public double getVisibility() { return visibility; }

    /** Shift from UTC in seconds. */
    public long getTimezone() { return timezone; }
}
