/*
 * One receiver class serves two widget broadcasts. It reads the fragment's static text views and
 * the shared preferences and keeps no state of its own. Kind 0 repaints the weather texts and icon
 * from preferences; any other kind restyles.
 */
package app.widget.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Receiver of the clock and weather widget, chosen by kind: 0 shows the weather just stored by a
 * fetch ("WEATHER_UPDATED"), 1 reapplies fonts and colours after a widget style change. Both act
 * only while the fragment is added and its views exist.
 */
public final class AssistantPickListener extends BroadcastReceiver {
    public final ClockWeatherFragment fragment;
    public final int kind;

    public AssistantPickListener(ClockWeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ClockWeatherFragment fragment = this.fragment;
        // Stops when the fragment is detached, has no context, or has not yet created its
        // temperature view; temperatureText alone stands in for all the static views.
        if (!fragment.isAdded() || fragment.context == null || ClockWeatherFragment.temperatureText == null) {
            return;
        }
        switch (this.kind) {
            case 0: {
                Context fragmentContext = fragment.context;
                // Same stored form the view is first filled from: "temperature//details".
                String weatherData = MainActivity.getSharedPreferences(fragmentContext).getString("weather_temp_text", "!");
                // Example: "23//°C" splits into "23" for temperatureText and "°C" for detailText.
                // The default "!" has no separator, so it gives one part and leaves the views as
                // they are.
                String[] parts = weatherData.split("//");
                if (parts.length > 1) {
                    ClockWeatherFragment.temperatureText.setText(parts[0]);
                    ClockWeatherFragment.detailText.setText(parts[1]);
                    // Description and city come from IconUtils rather than from the split string.
                    ClockWeatherFragment.conditionText.setText(IconUtils.getWeatherDescText(fragmentContext));
                    ClockWeatherFragment.cityText.setText(IconUtils.getWeatherCity(fragmentContext));
                    // The icon view is optional; without it only the texts change.
                    if (fragment.weatherIcon != null) {
                        // Glide loads the stored icon address into the view, and "!" is what gets
                        // loaded when none is stored.
                        Glide.with(fragmentContext)
                                .load(MainActivity.getSharedPreferences(fragmentContext).getString("weather_icon", "!"))
                                .into(fragment.weatherIcon);
                    }
                }
                return;
            }
            default:
                // Every kind other than 0 reapplies the fragment's style.
                fragment.applyStyle();
                return;
        }
    }
}
