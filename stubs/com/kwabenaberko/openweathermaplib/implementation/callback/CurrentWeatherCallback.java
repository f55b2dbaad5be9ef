// Stand-in for com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback
// (the kwabenaberko OpenWeatherMap helper, not served): told the parsed current weather, or the failure.
package com.kwabenaberko.openweathermaplib.implementation.callback;

import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
