package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.view.View;

import app.widget.clock.ClockWeatherFragment;

import zennotec.launcher.orbitui.ui.IconUtils;

/**
 * Click listener of the clock widget's weather settings dialog, chosen by kind: 5 (refresh button,
 * target is the button) shows the loading overlay and fetches the weather of the saved city
 * again; any other kind (save button, target is the dialog) saves the typed city when it is not
 * blank, which also fetches its weather, and closes the dialog.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final Object fragment;
    public final Object target;
    public final int kind;

    public ViewActionListener(Object fragment, Object target, int kind, boolean unused) {
        this.fragment = fragment;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ClockWeatherFragment fragment = (ClockWeatherFragment) this.fragment;
        if (fragment.context == null) {
            return;
        }
        switch (this.kind) {
            case 5:
                if (fragment.popupLayout != null) {
                    // The weather callback hides the overlay when the fetch ends.
                    fragment.popupLayout.setVisibility(View.VISIBLE);
                }
                fragment.fetchWeather(fragment.context, IconUtils.getWeatherCity(fragment.context));
                return;
            default:
                String city = fragment.cityInput != null ? fragment.cityInput.getText().toString().trim() : "";
                if (!city.isEmpty()) {
                    fragment.saveCity(city);
                }
                ((Dialog) this.target).dismiss();
                return;
        }
    }
}
