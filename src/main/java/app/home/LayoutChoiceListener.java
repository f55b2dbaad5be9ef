/*
 * Reacts to radio-button changes for one of two settings screens, chosen by mode. Mode 0 saves the
 * home app layout and shows or hides the circle-only options. Any other mode saves the temperature
 * unit and then fetches weather again for the stored city.
 */
package app.home;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import app.widget.clock.ClockWeatherFragment;
import android.view.View;

public final class LayoutChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Fragment host;

    public LayoutChoiceListener(Fragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The host must match the mode: mode 0 casts it to HomeSettingsFragment and anything else
        // to ClockWeatherFragment, so a mismatch throws ClassCastException.
        switch (this.mode) {
            case 0:
                HomeSettingsFragment fragment = (HomeSettingsFragment) this.host;
                switch (checkedId) {
                    case R.id.honey_comb:
                        MainActivity.getSharedPreferences(fragment.hostContext).edit().putString("home_apps_layout", "honey comb").apply();
                        // The preference is written before the refresh so that the refresh reads
                        // the new layout value.
                        WidgetRefresher.refresh(fragment.hostContext);
                        // Honey comb hides the circle settings and the circle branch below shows
                        // them again.
                        fragment.circleContainer.setVisibility(View.GONE);
                        return;
                    case R.id.circle:
                        MainActivity.getSharedPreferences(fragment.hostContext).edit().putString("home_apps_layout", "circle").apply();
                        WidgetRefresher.refresh(fragment.hostContext);
                        fragment.circleContainer.setVisibility(View.VISIBLE);
                        return;
                    default:
                        // Ids other than the two layout buttons leave the preference and the views
                        // unchanged.
                        return;
                }
            default:
                ClockWeatherFragment fragment2 = (ClockWeatherFragment) this.host;
                switch (checkedId) {
                    case R.id.radio_unit_first:
                        AppUiHelper.setCelsiusFar(fragment2.context, false);
                        break;
                    case R.id.radio_unit_second:
                        AppUiHelper.setCelsiusFar(fragment2.context, true);
                        break;
                }
                // This runs for every checked id, not only the two unit buttons, so any change
                // fetches again with the saved city.
                fragment2.fetchWeather(fragment2.context, AppUiHelper.getWeatherCity(fragment2.context));
                return;
        }
    }
}
