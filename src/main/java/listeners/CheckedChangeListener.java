/*
 * A switch listener that holds its target as Object and picks its behaviour by kind. Every kind
 * falls into the default branch, which stores the preference and then refreshes the home screen.
 */
package listeners;

import android.widget.CompoundButton;

import app.home.HomeSettingsFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

/**
 * Switch listener chosen by kind; kind 3 is the arc reactor switch of the home settings page: the
 * choice is stored as "arc_reactor_enabled" and the home screen is refreshed to show or hide it.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            default: {
                // target must be a HomeSettingsFragment with hostContext set; any other object
                // fails at this cast.
                HomeSettingsFragment fragment = (HomeSettingsFragment) this.target;
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a read straight afterwards sees the new value.
                MainActivity.getSharedPreferences(fragment.hostContext).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                WidgetRefresher.refresh(fragment.hostContext);
                return;
            }
        }
    }
}
