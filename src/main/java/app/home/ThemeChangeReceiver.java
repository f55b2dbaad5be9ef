/*
 * Broadcast receiver bound to one AllAppsFragment, where type picks the reaction. Type 0 reloads
 * the apps. Type 1 refreshes the typeface and icon colours, reapplies any custom theme, then runs
 * AdCallback(7) on the UI thread. Type 2 clears the AppInfo cache, reloads and recolours. Other
 * types run AdCallback(8) when an adapter exists. The static typeface is refreshed before anything
 * else in types 1 and 2.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tasks.AdCallback;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class ThemeChangeReceiver extends BroadcastReceiver {

    // Selects which broadcast this receiver reacts to.
    public final int type;
    public final AllAppsFragment fragment;

    public ThemeChangeReceiver(AllAppsFragment allAppsFragment, int i2) {
        this.type = i2;
        this.fragment = allAppsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // The true flag is passed as in type 2.
                this.fragment.reloadApps(true);
                return;
            case 1:
                // The typeface is a static field, so one update affects every AllAppsFragment.
                AllAppsFragment.typeface = AppUiHelper.getTypeface(context);
                AllAppsFragment.applyIconColors(context);
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    AllAppsFragment allAppsFragment = this.fragment;
                    // Applied only while the fragment has a view, since applyTheme receives
                    // getView().
                    if (allAppsFragment.isAdded() && allAppsFragment.getView() != null) {
                        ThemeManager.getInstance(context).applyTheme(allAppsFragment, allAppsFragment.getView());
                    }
                }
                // Needs both the adapter and the list. runOnUiThread runs at once on the main
                // thread and otherwise posts the callback.
                if (AllAppsFragment.adapter != null && AllAppsFragment.listView != null) {
                    AllAppsFragment allAppsFragment2 = this.fragment;
                    if (allAppsFragment2.getActivity() != null) {
                        allAppsFragment2.getActivity().runOnUiThread(new AdCallback(7));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AllAppsFragment.typeface = AppUiHelper.getTypeface(context);
                // The cache is cleared before reloadApps is called.
                AppInfo.clearCache();
                AllAppsFragment allAppsFragment3 = this.fragment;
                allAppsFragment3.reloadApps(true);
                AllAppsFragment.applyIconColors(context);
                if (ThemeManager.getInstance(context).isCustomThemeActive() && allAppsFragment3.isAdded()
                        && allAppsFragment3.getView() != null) {
                    ThemeManager.getInstance(context).applyTheme(allAppsFragment3, allAppsFragment3.getView());
                    return;
                }
                return;
            default:
                // Queued only when an adapter exists and the fragment is attached to an activity.
                if (AllAppsFragment.adapter != null && this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(new AdCallback(8));
                    return;
                }
                return;
        }
    }
}
