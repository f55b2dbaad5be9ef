/*
 * Switch listener for the settings page. Action 0 saves the arc_reactor_enabled flag. Any other
 * action switches line-icon mode and clears icon caches. Both paths then refresh widgets so they
 * pick up the change.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import app.billing.LineIconUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SettingsPage page;

    public SettingsCheckListener(SettingsPage page, int _action) {
        this.action = _action;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.action) {
            case 0:
                MainActivity.getSharedPreferences(this.page.activity).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                // Applied before the refresh, so the widgets read the new value.
                WidgetRefresher.refresh(this.page.activity);
                break;

            default:
                // The mode is set before the caches are emptied, so icons reloaded afterwards use
                // the new mode rather than cached drawings in the old style.
                IconUtils.setLineIconsMode(this.page.activity, isChecked);
                IconUtils.ICON_CACHE.evictAll();
                LineIconUtils.clearCache();
                WidgetRefresher.refresh(this.page.activity);
                SettingsPage settingsPage = this.page;
                // An in-app broadcast tells the recents fragment to reload, so its icons are
                // redrawn as well.
                Intent reloadIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance(settingsPage.activity).sendBroadcast(reloadIntent);
                break;
        }
    }
}
