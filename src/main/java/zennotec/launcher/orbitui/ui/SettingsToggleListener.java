/*
 * Switch listener whose kind picks which setting a toggle writes. Kind 0 sets contact search, 1
 * sets recent-contact search, 2 sets recent-app search, 3 sets the isNewAppsEnabled flag, and
 * other kinds set auto-correct suggestions. Some kinds refresh afterwards: kind 0 posts
 * SettingsActionRunnable 15 one second later, and kinds 2 and 3 rebuild the matching
 * RecentAppsFragment list right away.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsPage page;

    public SettingsToggleListener(SettingsPage settingsPage, int i) {
        this.kind = i;
        this.page = settingsPage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsPage settingsPage = this.page;
        switch (this.kind) {
            case 0:
                if (z) {
                    AppUiHelper.setContactSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUiHelper.setContactSearchEnabled(settingsPage.activity, false);
                }
                // The Handler binds to the looper of the calling thread, the UI thread in this
                // callback. The runnable runs whether the switch turned on or off.
                new Handler().postDelayed(new SettingsActionRunnable(15, this), 1000L);
                return;
            case 1:
                if (z) {
                    AppUiHelper.setContactRecentSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUiHelper.setContactRecentSearchEnabled(settingsPage.activity, false);
                }
                return;
            case 2:
                if (z) {
                    AppUiHelper.setRecentAppSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUiHelper.setRecentAppSearchEnabled(settingsPage.activity, false);
                }
                // The list is rebuilt right after the write so it reflects the new setting.
                RecentAppsFragment.populateRecentApps(settingsPage.activity);
                return;
            case 3:
                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(settingsPage.activity);
                if (z) {
                    // Stored as the strings yes and no rather than a boolean, so readers must
                    // compare strings.
                    sharedPreferences.edit().putString("isNewAppsEnabled", "yes").apply();
                } else {
                    sharedPreferences.edit().putString("isNewAppsEnabled", "no").apply();
                }
                RecentAppsFragment.populateNewApps(settingsPage.activity);
                return;
            default:
                MainActivity.getSharedPreferences(settingsPage.activity).edit().putBoolean("auto_correct_suggestions_enabled", z).apply();
                return;
        }
    }
}
