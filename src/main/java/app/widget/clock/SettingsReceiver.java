/*
 * Broadcast receiver tied to the clock-weather fragment. Action 0 refetches the weather for the
 * saved city, and any other action reapplies the fragment's style. Both branches skip the work
 * when the fragment is not added or the broadcast context is null.
 */
package app.widget.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.IconUtils;

public final class SettingsReceiver extends BroadcastReceiver {
    public final int action;
    public final ClockWeatherFragment fragment;

    public SettingsReceiver(ClockWeatherFragment clockWeatherFragment, int action) {
        this.action = action;
        this.fragment = clockWeatherFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String weatherCity;
        switch (this.action) {
            case 0:
                ClockWeatherFragment clockWeatherFragment = this.fragment;
                // The fetch only runs when the fragment's own context exists and a non-empty city
                // has been saved. With no city there is nothing to look up, so the broadcast is
                // ignored.
                if (clockWeatherFragment.isAdded() && context != null && clockWeatherFragment.context != null && clockWeatherFragment.isAdded() && (weatherCity = IconUtils.getWeatherCity(clockWeatherFragment.context)) != null && !weatherCity.isEmpty()) {
                    clockWeatherFragment.fetchWeather(clockWeatherFragment.context, weatherCity);
                    return;
                }
                return;
            default:
                ClockWeatherFragment clockWeatherFragment2 = this.fragment;
                // Restyling touches the fragment's views, so it waits until the fragment is
                // attached.
                if (clockWeatherFragment2.isAdded() && context != null) {
                    clockWeatherFragment2.applyStyle();
                    return;
                }
                return;
        }
    }
}
