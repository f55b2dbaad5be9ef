/*
 * Checked-change listener for two switches. Type 0 stores whether all-apps labels show
 * ("all_apps_name_show" in the "Mypref" preferences) and, if an adapter exists, rebuilds the list
 * with a new AppListAdapter2 over appItems. Any other type stores "pulse_on_off", shows or hides
 * the pulse container to match the switch, and calls HomeFragment2.setupPulseView.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import prefs.PrefsUtil;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Fragment fragment;
    // Selects which setting this listener toggles.
    public final int type;

    public ToggleCheckListener(Fragment fragment, int i2) {
        this.type = i2;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                AllAppsFragment allAppsFragment = (AllAppsFragment) this.fragment;
                Context context = allAppsFragment.context;
                boolean z2 = AppUiHelper.dynamicThemeEnabled;
                // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory preferences at
                // once and writes to disk in the background.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("all_apps_name_show", z).apply();
                // With no adapter yet, only the preference changes.
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.listView.removeAllViews();
                    boolean zP = AppUiHelper.isSimpleListEnabled(allAppsFragment.context);
                    ArrayList arrayList = AllAppsFragment.appItems;
                    AppListAdapter2 appGridAdapter = new AppListAdapter2(allAppsFragment, allAppsFragment.context,
                            arrayList, zP);
                    AllAppsFragment.listView.setAdapter(appGridAdapter);
                    return;
                }
                return;
            default:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.fragment;
                Context context2 = pulseSettingsFragment.context;
                boolean z3 = AppUiHelper.dynamicThemeEnabled;
                PrefsUtil.putBoolean(context2, "pulse_on_off", z);
                // The container's visibility follows the new checked state.
                if (z) {
                    pulseSettingsFragment.pulseContainer.setVisibility(View.VISIBLE);
                } else {
                    pulseSettingsFragment.pulseContainer.setVisibility(View.GONE);
                }
                // Called after the preference is saved, whichever way the switch moved.
                HomeFragment2.setupPulseView(pulseSettingsFragment.context);
                return;
        }
    }
}
