package app.home;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Saves the chosen temperature unit and requests the weather again for the saved city.
 */
public final  class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final WeatherFragment fragment;

    public ThemeRadioListener(WeatherFragment weatherFragment) {
        this.fragment = weatherFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        WeatherFragment weatherFragment = this.fragment;
        // The second button (rad_button2) stores true and the first (rad_button1) false. Any other id leaves the setting
        // unchanged but still refreshes.
        if (i == R.id.rad_button1) {
            AppUiHelper.setCelsiusFar(weatherFragment.getContext(), false);
        } else if (i == R.id.rad_button2) {
            AppUiHelper.setCelsiusFar(weatherFragment.getContext(), true);
        }
        weatherFragment.requestLocationName(AppUiHelper.getWeatherCity(weatherFragment.getContext()));
    }
}
