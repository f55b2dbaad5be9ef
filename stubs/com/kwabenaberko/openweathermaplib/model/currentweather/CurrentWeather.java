// Stand-in for com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather (the
// kwabenaberko OpenWeatherMap helper, not served): the fields of a "weather" reply, parsed from
// its JSON (name, main.temp/feels_like/temp_min/temp_max/humidity, weather[0].main/description).
package com.kwabenaberko.openweathermaplib.model.currentweather;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentWeather {

    public static class Main {
        private final double temp, feelsLike, tempMin, tempMax, humidity;

        Main(JSONObject json) {
            temp = json.optDouble("temp");
            feelsLike = json.optDouble("feels_like");
            tempMin = json.optDouble("temp_min");
            tempMax = json.optDouble("temp_max");
            humidity = json.optDouble("humidity");
        }

        public double getTemp() { return temp; }

        public double getFeelsLike() { return feelsLike; }

        public double getTempMin() { return tempMin; }

        public double getTempMax() { return tempMax; }

        public double getHumidity() { return humidity; }
    }

    public static class Weather {
        private final String main, description, icon;

        Weather(JSONObject json) {
            main = json.optString("main");
            description = json.optString("description");
            icon = json.optString("icon");
        }

        public String getMain() { return main; }

        public String getDescription() { return description; }

        public String getIcon() { return icon; }
    }

    private final String name;
    private final Main main;
    private final List<Weather> weather = new ArrayList<>();

    public CurrentWeather(JSONObject json) {
        name = json.optString("name");
        JSONObject mainJson = json.optJSONObject("main");
        main = new Main(mainJson != null ? mainJson : new JSONObject());
        JSONArray list = json.optJSONArray("weather");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) weather.add(new Weather(item));
        }
    }

    public String getName() { return name; }

    public Main getMain() { return main; }

    public List<Weather> getWeather() { return weather; }
}
