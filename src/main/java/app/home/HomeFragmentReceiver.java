/*
 * Broadcast receiver bound to one HomeFragment2, where type picks the reaction. Type 0 toggles the
 * weather page in the home container. Type 1 re-tints icons and reapplies a custom theme. Any
 * other type rebuilds the top and bottom widget fragments. Types other than 0 first require a
 * non-null context and an added fragment, because they touch its views and child fragments.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.widget.clock.ClockWeatherFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;

public final class HomeFragmentReceiver extends BroadcastReceiver {

    // Selects which broadcast this receiver reacts to.
    public final int type;
    public final HomeFragment2 homeFragment;

    public HomeFragmentReceiver(HomeFragment2 homeFragment, int i2) {
        this.type = i2;
        this.homeFragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                HomeFragment2 homeFragment = this.homeFragment;
                // True when the weather fragment currently fills home_container.
                boolean z = homeFragment.getChildFragmentManager()
                        .findFragmentById(R.id.home_container) instanceof WeatherFragment;
                // With force_home set, the receiver only hides weather and never shows it. Without
                // it, weather flips: if weather is visible and the extra is absent, this calls
                // setWeatherShowing(false).
                if (intent.getBooleanExtra("force_home", false)) {
                    if (z) {
                        homeFragment.setWeatherShowing(false);
                        return;
                    }
                    return;
                } else {
                    homeFragment.setWeatherShowing(!z);
                    return;
                }
            case 1:
                if (context != null) {
                    HomeFragment2 homeFragment2 = this.homeFragment;
                    if (homeFragment2.isAdded()) {
                        // The tint is applied even without a custom theme; only the theme
                        // reapplication depends on one.
                        HomeFragment2.applyIconTint(context);
                        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                            ThemeManager.getInstance(context).applyTheme(homeFragment2, homeFragment2.getView());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (context != null) {
                    HomeFragment2 homeFragment3 = this.homeFragment;
                    if (homeFragment3.isAdded()) {
                        // New fragment instances are created on every broadcast.
                        homeFragment3.attachTopWidget(new ClockWeatherFragment());
                        homeFragment3.attachBottomWidget(new BottomWidgetFragment());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
