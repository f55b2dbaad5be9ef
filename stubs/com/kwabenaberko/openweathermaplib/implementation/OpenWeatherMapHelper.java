// Stand-in for com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper (the
// kwabenaberko OpenWeatherMap helper, not served). Fetches "weather?q=CITY&units=..&appid=KEY"
// over HTTP from the base URL in the system property orbit.openweathermap.base_url and hands the
// parsed reply to the callback on the main thread.
package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

public class OpenWeatherMapHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String apiKey;
    private String units;

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByCityName(String city, CurrentWeatherCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // The base URL comes from a system property here, unlike the real helper, which always
        // calls the public OpenWeatherMap API.
        HttpUrl base = HttpUrl.parse(System.getProperty("orbit.openweathermap.base_url", "https://api.openweathermap.org/data/2.5/"));
        if (base == null) {
            main.post(() -> callback.onFailure(new IllegalArgumentException("bad orbit.openweathermap.base_url")));
            return;
        }
        HttpUrl.Builder url = base.newBuilder().addPathSegment("weather").addQueryParameter("q", city);
        if (units != null) url.addQueryParameter("units", units);
        url.addQueryParameter("appid", apiKey);
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() != null ? r.body().string() : "";
                    if (!r.isSuccessful()) {
                        // The service tells the reason in "message" (e.g. "city not found").
                        String message = body.isEmpty() ? "HTTP " + r.code() : new JSONObject(body).optString("message", "HTTP " + r.code());
                        main.post(() -> callback.onFailure(new Throwable(message)));
                        return;
                    }
                    CurrentWeather weather = new CurrentWeather(new JSONObject(body));
                    main.post(() -> callback.onSuccess(weather));
                } catch (Exception e) {
                    main.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
