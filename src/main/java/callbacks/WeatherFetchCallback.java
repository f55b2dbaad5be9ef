/*
 * Receives one current-weather reply and turns it into stored strings. onSuccess writes the
 * preferences through store, hides the loading overlay, then broadcasts the update; onFailure only
 * logs and hides the overlay. Because store is static, code holding just a context and a reply can
 * write the same values. Writing comes before the broadcast, so receivers read the new values.
 */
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
import java.util.TimeZone;

import app.widget.clock.ClockWeatherFragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Answer of the clock widget's weather fetch (kind 13). The weather is stored in the shared
 * preferences the weather views read ("weather_temp_text" as "temperature//unit",
 * "weather_desc_text", "weather_humidity", "weather_icon", "last_update_weather_time", and for the
 * weather page "weather_location_full", "weather_lat", "weather_lon", "weather_visibility" in km,
 * "weather_pressure" in hPa, "weather_gust" in km/h, "weather_sunrise" and "weather_sunset" in the
 * city's time) and "zennotec.launcher.orbitui.WEATHER_UPDATED" is sent inside the app, so every
 * weather view reloads. A failed fetch keeps the stored weather. Either way the fragment's loading
 * overlay is hidden.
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
        store(context, currentWeather);
        hideLoading();
        Intent intent = new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED");
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Writes the weather of a reply to the preferences above. */
    public static void store(Context context, CurrentWeather currentWeather) {
        // The symbol follows the user's setting; the number is stored as the reply gives it.
        String unit = AppUiHelper.isFahrenheit(context) ? "°F" : "°C";
        String description = "";
        String icon = "";
        // A missing or empty weather list leaves the description and the icon empty.
        if (currentWeather.getWeather() != null && !currentWeather.getWeather().isEmpty()) {
            CurrentWeather.Weather weather = currentWeather.getWeather().get(0);
            description = weather.getDescription() != null ? weather.getDescription() : "";
            // An icon code X becomes the base, then X, then "@2x.png"; a system property of that
            // name can replace the base.
            if (weather.getIcon() != null && !weather.getIcon().isEmpty()) {
                // The icon images come from the weather service's icon server.
                icon = System.getProperty("orbit.openweathermap.icon_base_url", "https://openweathermap.org/img/wn/")
                        + weather.getIcon() + "@2x.png";
            }
        }
        // When the country is missing, weather_location_full holds just the city name.
        String country = currentWeather.getSys().getCountry() != null ? currentWeather.getSys().getCountry() : "";
        // Sunrise and sunset come in UTC seconds; the reply's timezone shift gives the city's time.
        SimpleDateFormat cityTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // The formatter stays in UTC: adding the reply's offset in seconds to the UTC timestamp
        // and formatting as UTC prints the city's clock. For example, a sunrise at 05:00 UTC with
        // an offset of 7200 prints "07:00 AM". Multiplying by 1000 turns seconds into the
        // milliseconds Date expects.
        cityTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Values are rounded before storing: a temperature of 21.6 is stored as "22//°C", and a
        // gust of 5 m/s becomes 18 km/h (5 × 3.6). With Fahrenheit the gust is taken as mph, and
        // 10 mph becomes 16 (10 × 1.609). The update time uses the device's zone and locale,
        // unlike sunrise and sunset. apply writes to disk in the background, but the values can be
        // read at once.
        MainActivity.getSharedPreferences(context).edit()
                .putString("weather_temp_text", Math.round(currentWeather.getMain().getTemp()) + "//" + unit)
                .putString("weather_desc_text", description)
                .putString("weather_humidity", String.valueOf(Math.round(currentWeather.getMain().getHumidity())))
                .putString("weather_icon", icon)
                .putString("last_update_weather_time", new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(new Date()))
                .putString("weather_location_full", country.isEmpty() ? currentWeather.getName() : currentWeather.getName() + ", " + country)
                .putString("weather_lat", String.valueOf(currentWeather.getCoord().getLat()))
                .putString("weather_lon", String.valueOf(currentWeather.getCoord().getLon()))
                .putString("weather_visibility", String.valueOf(Math.round(currentWeather.getVisibility() / 1000)))
                .putString("weather_pressure", String.valueOf(Math.round(currentWeather.getMain().getPressure())))
                // The wind comes in m/s, or in mph with Fahrenheit.
                .putString("weather_gust", String.valueOf(Math.round(currentWeather.getWind().getGust() * (AppUiHelper.isFahrenheit(context) ? 1.609 : 3.6))))
                .putString("weather_sunrise", cityTime.format(new Date((currentWeather.getSys().getSunrise() + currentWeather.getTimezone()) * 1000)))
                .putString("weather_sunset", cityTime.format(new Date((currentWeather.getSys().getSunset() + currentWeather.getTimezone()) * 1000)))
                .apply();
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // Nothing is written, so the views keep showing the last stored weather.
        Log.e("ClockWeatherFragment", "Weather fetch failed", throwable);
        hideLoading();
    }

    private void hideLoading() {
        // The overlay may not exist yet, so it is hidden only when present.
        if (this.fragment.popupLayout != null) {
            this.fragment.popupLayout.setVisibility(View.GONE);
        }
    }
}
