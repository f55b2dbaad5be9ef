package callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.widget.clock.ClockWeatherFragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Answer of the clock widget's weather fetch (kind 13). The weather is stored in the shared
 * preferences the weather views read ("weather_temp_text" as "temperature//unit",
 * "weather_desc_text", "weather_humidity", "weather_icon", "last_update_weather_time") and
 * "zennotec.launcher.orbitui.WEATHER_UPDATED" is sent inside the app, so every weather view
 * reloads. A failed fetch keeps the stored weather. Either way the fragment's loading overlay is
 * hidden.
 */
public final class WeatherFetchCallback implements CurrentWeatherCallback {
    public final ClockWeatherFragment fragment;
    public final Context context;
    public final int kind;

    public WeatherFetchCallback(ClockWeatherFragment fragment, Context context, int kind, boolean unused) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(CurrentWeather currentWeather) {
        Context context = this.context;
        String unit = AppUiHelper.isFahrenheit(context) ? "°F" : "°C";
        String description = "";
        String icon = "";
        if (currentWeather.getWeather() != null && !currentWeather.getWeather().isEmpty()) {
            CurrentWeather.Weather weather = currentWeather.getWeather().get(0);
            description = weather.getDescription() != null ? weather.getDescription() : "";
            if (weather.getIcon() != null && !weather.getIcon().isEmpty()) {
                // The icon images come from the weather service's icon server.
                icon = System.getProperty("orbit.openweathermap.icon_base_url", "https://openweathermap.org/img/wn/")
                        + weather.getIcon() + "@2x.png";
            }
        }
        MainActivity.getSharedPreferences(context).edit()
                .putString("weather_temp_text", Math.round(currentWeather.getMain().getTemp()) + "//" + unit)
                .putString("weather_desc_text", description)
                .putString("weather_humidity", String.valueOf(Math.round(currentWeather.getMain().getHumidity())))
                .putString("weather_icon", icon)
                .putString("last_update_weather_time", new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(new Date()))
                .apply();
        hideLoading();
        Intent intent = new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Log.e("ClockWeatherFragment", "Weather fetch failed", throwable);
        hideLoading();
    }

    private void hideLoading() {
        if (this.fragment.popupLayout != null) {
            this.fragment.popupLayout.setVisibility(View.GONE);
        }
    }
}
