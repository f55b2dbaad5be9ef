/*
 * Saves a scale slider's position and applies it at once, chosen by scaleKind. Kinds 0 and 1
 * belong to HomeSettingsFragment: 0 stores the icon scale and refreshes widgets, and 1 stores the
 * home scale and rescales the shared home layout. Any other kind belongs to AllAppsFragment and
 * rebuilds its app list with a new adapter. Writes use apply, so every progress step is saved
 * without waiting for disk.
 */
package app.home;

import android.content.Context;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

public final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int scaleKind;
    public final Fragment owner;

    public ScaleSeekBarListener(Fragment owner, int scaleKind) {
        this.scaleKind = scaleKind;
        this.owner = owner;
    }

    private final void updateBarHeight(SeekBar seekBar) {
    }

    private final void updateBarWidth(SeekBar seekBar) {
    }

    private final void updateBarAlpha(SeekBar seekBar) {
    }

    private final void updateBarPadding(SeekBar seekBar) {
    }

    private final void updateBarMargin(SeekBar seekBar) {
    }

    private final void updateBarTint(SeekBar seekBar) {
    }

    /**
     * Runs for programmatic setProgress calls too, since fromUser is not checked;
     * HomeSettingsFragment attaches this listener only after restoring progress.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (scaleKind) {
            case 0:
                // The owner must match the kind: a HomeSettingsFragment for kinds 0 and 1 and an
                // AllAppsFragment otherwise, or the cast throws ClassCastException.
                HomeSettingsFragment homeSettingsFragment = (HomeSettingsFragment) owner;
                MainActivity.getSharedPreferences(homeSettingsFragment.hostContext).edit().putInt("icon_scale_size", progress).apply();
                WidgetRefresher.refresh(homeSettingsFragment.hostContext);
                return;

            case 1:
                HomeSettingsFragment homeSettingsFragment2 = (HomeSettingsFragment) owner;
                MainActivity.getSharedPreferences(homeSettingsFragment2.hostContext).edit().putInt("home_scale_size", progress).apply();
                Context context = homeSettingsFragment2.hostContext;
                // homeLayout is a static field and may be null, in which case the value is only
                // saved; otherwise both axes get the same factor from AppUiHelper.getHomeScale.
                if (HomeFragment.homeLayout != null && context != null) {
                    HomeFragment.homeLayout.setScaleX(AppUiHelper.getHomeScale(context));
                    HomeFragment.homeLayout.setScaleY(AppUiHelper.getHomeScale(context));
                    return;
                }
                return;
            default:
                final AllAppsFragment allAppsFragment = (AllAppsFragment) owner;
                MainActivity.getSharedPreferences(allAppsFragment.context).edit().putInt("all_apps_icon_scale_size", progress).apply();
                // The list is rebuilt only if an adapter already exists; old views are removed
                // first, and the new adapter picks up the current text-only mode.
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.listView.removeAllViews();
                    AllAppsFragment.adapter = new AppListAdapter2(
                            allAppsFragment,
                            allAppsFragment.context,
                            AllAppsFragment.appItems,
                            AppUiHelper.isTextOnlyMode(allAppsFragment.context));
                    AllAppsFragment.listView.setAdapter(AllAppsFragment.adapter);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (scaleKind) {
            case 2:
            default:
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (scaleKind) {
            case 2:
            default:
        }
    }
}
