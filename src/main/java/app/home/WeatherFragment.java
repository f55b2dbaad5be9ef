/*
 * Shows a clock-and-weather panel by copying weather values from shared preferences into a
 * ClockTicksView. refreshWeatherData does all the formatting and runs when the view is created, on
 * each resume and whenever updateReceiver fires; loadReceiver only reapplies the typeface and
 * tints. Both receivers are registered in onResume and dropped in onPause, so broadcasts reach
 * only a resumed fragment. detectLocation turns the last known device location into a city, saves
 * it and asks for a lookup. Its failure paths, except a missing permission, start the same
 * BackgroundJob, and so does a denied permission result.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.jobs.BackgroundJob;
import app.orbit.callbacks.MultiGestureListener;

import tasks.RetryAction;
import androidx.core.content.ContextCompat;
import touch.TouchFeedbackListener;
import broadcast.LocalBroadcaster;
import r5.ActionDispatcher;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherFragment extends Fragment {
    /**
     * This is set in onCreateView. refreshWeatherData and WeatherReceiver skip their work while it
     * is null.
     */
    public ClockTicksView clockView;

    /**
     * Mode 0 reloads all weather text when the update broadcast arrives.
     */
    public final WeatherReceiver updateReceiver = new WeatherReceiver(this, 0);

    /**
     * Mode 1 reapplies the typeface and icon tints when the local load broadcast arrives.
     */
    public final WeatherReceiver loadReceiver = new WeatherReceiver(this, 1);

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, for example when onResume had
        // no context. The empty catch absorbs that.
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(updateReceiver);
                LocalBroadcaster.getInstance(getContext()).unregisterReceiver(loadReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    public final void applyIconTint(View root) {
        if (getContext() == null) return;
        // An active custom theme takes over all tinting, so the default colors below apply only
        // when there is none.
        if (ThemeManager.getInstance(getContext()).isCustomThemeActive()) {
            ThemeManager.getInstance(getContext()).applyTheme(this, root);
            return;
        }
        ImageView imgSecondary = root.findViewById(R.id.wifi);
        if (imgSecondary != null) {
            imgSecondary.setColorFilter(AppUiHelper.getIconColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        }
        ImageView imgPrimary = root.findViewById(R.id.sun);
        if (imgPrimary != null) {
            // The sun view gets two layers: a rounded background tinted with the background color
            // passed through scaleColorKeepAlpha at 0.80, and the sun icon tinted with the icon
            // color at factor 1.
            Drawable drawable = getContext().getDrawable(R.drawable.roundedt);
            Drawable drawable3 = getContext().getDrawable(R.drawable.ic_sun);

            if (drawable != null) {
                drawable.setColorFilter(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getBackgroundColor(getContext()), 0.80f), PorterDuff.Mode.SRC_ATOP);
                imgPrimary.setBackground(drawable);
            }
            if (drawable3 != null) {
                drawable3.setColorFilter(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getIconColor(getContext()), 1f), PorterDuff.Mode.SRC_ATOP);
                imgPrimary.setImageDrawable(drawable3);
            }
        }
    }

    public final void requestLocationName(String city) {
        if (getContext() == null) return;
        // This does nothing when the fragment is detached, because the lookup is given the current
        // context.
        WidgetRefresher.lookupCity(getContext(), city, new ActionDispatcher(this));
    }

    public final void detectLocation(EditText etCity) {
        if (getContext() == null) return;
        try {
            LocationManager lm = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);
            // Without coarse-location permission the method returns quietly and, unlike the other
            // failure paths, starts no job.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            // The network provider's cached fix is tried first, and GPS is asked only when that
            // returns null.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                // Only the first geocoder match is used. Geocoding can throw, for example when
                // there is no network, and that ends in the catch below.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String cityName = addresses.get(0).getLocality();
                    if (cityName != null) {
                        // etCity may be null, as onRequestPermissionsResult passes it. The stored
                        // city and the lookup are still updated.
                        if (etCity != null) etCity.setText(cityName);
                        AppUiHelper.setWeatherCity(getContext(), cityName);
                        requestLocationName(cityName);
                        Toast.makeText(getContext(), getString(R.string.tip_location_detected), Toast.LENGTH_SHORT).show();
                    } else {
                        // A match with no locality is treated as a failure, the same as an empty
                        // result or a missing location.
                        new BackgroundJob(2, new RetryAction(29, this)).execute();
                    }
                } else {
                    new BackgroundJob(2, new RetryAction(29, this)).execute();
                }
            } else {
                new BackgroundJob(2, new RetryAction(29, this)).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new BackgroundJob(2, new RetryAction(29, this)).execute();
        }
    }

    /**
     * Null or empty gives an empty string, and anything else is trimmed, so ' 06:10 ' becomes
     * '06:10' and an all-space value becomes empty.
     */
    public static String trimOrEmpty(String s) {
        return (s != null && !s.isEmpty()) ? s.trim() : "";
    }

    public final void refreshWeatherData() {
        // Before onCreateView, or after detach, the method does nothing, because it needs both a
        // context and clockView.
        if (getContext() == null || clockView == null) return;
        clockView.setTypeface(AppUiHelper.getTypeface(getContext()));

        // 'Unknown' is shown when no full location name is stored.
        String city = MainActivity.getSharedPreferences(getContext()).getString("weather_location_full", "Unknown");

        // Lat/Lon formatted with hemisphere letters
        String coords = "";
        if (getContext() != null) {
            String latStr = MainActivity.getSharedPreferences(getContext()).getString("weather_lat", "0.0");
            String lonStr = MainActivity.getSharedPreferences(getContext()).getString("weather_lon", "0.0");
            try {
                // Example: a stored lat of '-33.9' and lon of '18.4' give 33.9 with S and 18.4
                // with E. The '0.0' defaults show as N and E, because zero takes the non-negative
                // branch.
                double lat = Double.parseDouble(latStr);
                double lon = Double.parseDouble(lonStr);
                coords = getString(R.string.lat_lon_format, Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
            } catch (Exception e) {
                coords = com.google.android.gms.internal.measurement.N_2.i(latStr, ", ", lonStr);
            }
        }

        String raw_aqi = MainActivity.getSharedPreferences(getContext()).getString("weather_aqi", "0");

        String visPres = "";
        if (getContext() != null) {
            // Visibility and pressure go into the format resource as stored strings, with '0' when
            // missing.
            visPres = getString(R.string.weather_vis_press_format,
                    MainActivity.getSharedPreferences(getContext()).getString("weather_visibility", "0"),
                    MainActivity.getSharedPreferences(getContext()).getString("weather_pressure", "0"));
        }

        String gustHum = "";
        if (getContext() != null) {
            gustHum = getString(R.string.weather_wind_hum_format,
                    MainActivity.getSharedPreferences(getContext()).getString("weather_gust", "0"),
                    MainActivity.getSharedPreferences(getContext()).getString("weather_humidity", "0"));
        }

        // Current temperature; the two parts around "//" are joined
        String tempRangeStr = "";
        if (getContext() != null) {
            // The default '!' contains no '//' and passes through unchanged. Example: '21//5'
            // becomes '215'.
            tempRangeStr = MainActivity.getSharedPreferences(getContext()).getString("weather_temp_text", "!");
            if (tempRangeStr != null && tempRangeStr.contains("//")) {
                String[] parts = tempRangeStr.split("//", -1);
                // The negative limit keeps a trailing empty part, so parts[1] always exists here.
                tempRangeStr = parts[0] + parts[1];
            }
        }

        // Forecast as a single string
        // Format: "DAY TEMP | DAY TEMP"
        String forecastStr = "";
        if (getContext() != null) {
            String rawForecast = MainActivity.getSharedPreferences(getContext()).getString("weather_forecast_data", "");
            if (rawForecast != null && !rawForecast.isEmpty()) {
                try {
                    // Segments are split on ';' and each is expected as 'yyyy-MM-dd|temp'. Segment
                    // 0 is never shown.
                    String[] segments = rawForecast.split(";");
                    StringBuilder sb = new StringBuilder();
                    // Use segments from index 1, up to 2 entries
                    for (int i = 1; i < Math.min(3, segments.length); i++) {
                        // The pipe is escaped because split takes a regex. A segment with fewer
                        // than two parts is dropped without output.
                        String[] p = segments[i].split("\\|");
                        if (p.length >= 2) {
                            String date = p[0];
                            String temp = p[1];

                            String dayShort = "---";
                            // If the date does not parse, the entry still shows with the '---'
                            // placeholder.
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date d = sdf.parse(date);
                                // Locale.ENGLISH together with toUpperCase gives names like MON
                                // whatever the device language is.
                                dayShort = new SimpleDateFormat("EEE", Locale.ENGLISH).format(d).toUpperCase();
                            } catch (Exception ignored) {
                            }

                            sb.append(dayShort)
                                    .append(" ")
                                    .append(temp);

                            // With three or more segments, min(2, length-1) is 2, so ' | ' follows
                            // only entry 1. With exactly two segments it is 1, and the single
                            // entry gets no separator.
                            if (i < Math.min(2, segments.length - 1)) {
                                sb.append(" | ");
                            }
                        }
                    }
                    forecastStr = sb.toString();
                } catch (Exception e) {
                    // Any failure while splitting or building blanks the whole forecast instead of
                    // showing part of it.
                    forecastStr = "";
                }
            }
        }

        // Day name combined with the weather condition
        String weatherDescFinal = "";
        if (getContext() != null) {
            String condition = AppUiHelper.getWeatherDescText(getContext());
            // With no condition there is no description line at all, not even the weekday.
            if (condition == null || condition.isEmpty()) {
                weatherDescFinal = "";
            } else {
                // The weekday is the device's current day as a full English name, such as Tuesday,
                // and the format resource combines it with the condition.
                weatherDescFinal = getString(R.string.weather_desc_format,
                        new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), condition);
            }
        }

        // headline and subtitle are assigned straight to fields, so invalidate is called to redraw
        // with them.
        clockView.headline = city;
        clockView.subtitle = coords;
        clockView.invalidate();
        clockView.setAqiData(raw_aqi);
        clockView.setWeatherData(visPres);
        clockView.setWindHumidityData(gustHum);
        clockView.setCurrentTemp(tempRangeStr);
        clockView.setForecastData(forecastStr);
        clockView.setWeatherDesc(weatherDescFinal);

        // Sunrise and sunset fall back to fixed display times, while moonrise and moonset fall
        // back to empty and stay empty after trimOrEmpty.
        String sunriseValue = MainActivity.getSharedPreferences(getContext()).getString("weather_sunrise", "05:00 AM");
        String sunsetValue = MainActivity.getSharedPreferences(getContext()).getString("weather_sunset", "18:00 PM");
        String moonriseValue = MainActivity.getSharedPreferences(getContext()).getString("weather_moonrise", "");
        String moonsetValue = MainActivity.getSharedPreferences(getContext()).getString("weather_moonset", "");

        clockView.setSunriseTime(trimOrEmpty(sunriseValue));
        clockView.setSunsetTime(trimOrEmpty(sunsetValue));
        clockView.setMoonriseTime(trimOrEmpty(moonriseValue));
        clockView.setMoonsetTime(trimOrEmpty(moonsetValue));

        String cond = AppUiHelper.getWeatherDescText(getContext());
        String icon = "\uf185"; // Default sun
        if (cond != null) {
            String c = cond.toLowerCase();
            // Branches are checked in order and the first match wins. 'partly cloudy' hits the
            // partly branch before cloudy, and 'thunderstorm with rain' hits the rain branch
            // before thunder. A null or unmatched condition keeps the default glyph.
            if (c.contains("clear") || c.contains("sunny"))
                icon = "\uf185";
            else if (c.contains("partly cloudy") || c.contains("partly"))
                icon = "\uf6c4";
            else if (c.contains("cloudy") || c.contains("overcast"))
                icon = "\uf0c2";
            else if (c.contains("rain") || c.contains("drizzle") || c.contains("shower"))
                icon = "\uf740";
            else if (c.contains("thunder") || c.contains("storm"))
                icon = "\uf76c";
            else if (c.contains("snow") || c.contains("sleet") || c.contains("ice"))
                icon = "\uf2dc";
            else if (c.contains("fog") || c.contains("mist") || c.contains("haze"))
                icon = "\uf75f";
            else if (c.contains("wind"))
                icon = "\uf72e";
        }
        clockView.setWeatherIcon(icon);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() != null) {
            // The event is logged only while the flag in this separate preferences file is unset,
            // and apply sets the flag right after logging.
            SharedPreferences prefs = getContext().getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
            if (!prefs.getBoolean("weather_analy_sent", false)) {
                FirebaseAnalytics.getInstance(getContext()).logEvent("weather_first_time_loaded", new Bundle());
                prefs.edit()
                        .putBoolean("weather_analy_sent", true)
                        .apply();
            }
        }
        View root = inflater.inflate(R.layout.fragment_clockweather, container, false);
        // This is assigned before refreshWeatherData runs below, since that method returns early
        // while clockView is null.
        clockView = root.findViewById(R.id.clockView);

        ImageView imgPrimary = root.findViewById(R.id.sun);
        if (imgPrimary != null) {
            // These 0.9 scale and 0.8 alpha values are the resting look. The scale is overwritten
            // to 0.5 below and animated back to 0.9, while the alpha stays at 0.8.
            imgPrimary.setScaleX(0.9f);
            imgPrimary.setScaleY(0.9f);
            imgPrimary.setAlpha(0.8f);
        }

        if (getContext() != null) {
            applyIconTint(root);
        }

        GestureDetector gestureDetector = new GestureDetector(getContext(),
                new MultiGestureListener(3, this));
        clockView.setOnTouchListener(new TouchFeedbackListener(3, gestureDetector));
        // This fills the view from stored values before it is returned, so it does not show up
        // empty and wait for a broadcast.
        refreshWeatherData();

        ImageView imgSecondary = root.findViewById(R.id.wifi);
        if (imgSecondary != null) {
            // All three views start at half size so the animations below can grow them.
            imgSecondary.setScaleX(0.5f);
            imgSecondary.setScaleY(0.5f);
        }
        if (imgPrimary != null) {
            imgPrimary.setScaleX(0.5f);
            imgPrimary.setScaleY(0.5f);
        }
        if (clockView != null) {
            clockView.setScaleX(0.5f);
            clockView.setScaleY(0.5f);
        }

        // Scale the views back up with a slight overshoot
        final OvershootInterpolator bouncy = new OvershootInterpolator(0.5f);
        // The starts are staggered at 0, 100 and 200 ms and each lasts 400 ms. The targets differ:
        // wifi icon 1.0, sun 0.9, clock 0.95.
        if (imgSecondary != null)
            imgSecondary.animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(bouncy).start();
        if (imgPrimary != null)
            imgPrimary.animate().scaleX(0.9f).scaleY(0.9f).setStartDelay(100).setDuration(400).setInterpolator(bouncy)
                    .start();
        if (clockView != null)
            clockView.animate().scaleX(0.95f).scaleY(0.95f).setStartDelay(200).setDuration(400).setInterpolator(bouncy)
                    .start();
        return root;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled. A grant runs detectLocation with no text field. A
        // denial, or an empty result as when the request is cancelled, starts the same
        // BackgroundJob as the detectLocation failures.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                detectLocation(null);
            } else {
                new BackgroundJob(2, new RetryAction(29, this)).execute();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getContext() != null) {
            IntentFilter updateFilter = new IntentFilter(
                    "zennotec.launcher.orbitui.WEATHER_UPDATED");
            // RECEIVER_NOT_EXPORTED stops the update receiver from taking broadcasts sent by other
            // apps.
            getContext().registerReceiver(updateReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);

            IntentFilter loadFilter = new IntentFilter("load_weather_full");
            LocalBroadcaster.getInstance(getContext()).registerReceiver(loadReceiver, loadFilter);
        }
        // Refreshing after registration picks up any stored weather that changed while the
        // fragment was paused and could receive no broadcast.
        refreshWeatherData();
    }
}
