/*
 * Handles taps on the quick-settings panel. The action type fixed at construction picks one
 * branch, and every branch ends by closing the QuickSettingsActivity. All branches except one
 * first play the press animation on the tapped view. The work is one of three kinds: opening
 * screens (some stacked with startActivities), changing home state (a process-wide text-only flag,
 * or a new folder in the saved home list), or sending the local toggle_weather broadcast before
 * opening a picker. The saved home list is read, edited in place and written back with AppPrefs
 * under home_apps_list.
 */
package app.orbit.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import app.utils.AppIconLoader;
import broadcast.LocalBroadcaster;
import prefs.AppPrefs;

import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The values 0 to 8 have their own cases, and any other value,
     * negatives included, takes the default branch.
     */
    public final int actionType;
    public final QuickSettingsActivity activity;

    public ActionClickListener2(QuickSettingsActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        QuickSettingsActivity activity = this.activity;
        switch (actionType) {
            case 0: {
                AppUiHelper.animatePress(v);
                // Both screens start as one stack with PremiumThemesActivity on top, so Back from
                // the themes screen returns to SettingsPage.
                activity.startActivities(new Intent[]{
                        new Intent(activity.activity, SettingsPage.class),
                        new Intent(activity.activity, PremiumThemesActivity.class)});
                activity.closeActivity();
                return;
            }
            case 1: {
                AppUiHelper.animatePress(v);
                // Sets a static flag shared process-wide; nothing here clears it, so it stays on
                // until other code resets it. Home reloads to show labels.
                AppUiHelper.textOnlyMode = true;
                WidgetRefresher.refreshHome(activity.activity);
                activity.closeActivity();
                return;
            }
            case 2: {
                AppUiHelper.animatePress(v);
                AppIconLoader.openStore(activity.activity);
                activity.closeActivity();
                return;
            }
            case 3: {
                AppUiHelper.animatePress(v);
                Intent intent = new Intent(activity.activity, NewBillingPage.class);
                activity.startActivity(intent);
                activity.closeActivity();
                return;
            }
            // This is the only branch without the press animation; it just dismisses the panel.
            case 4: {
                activity.closeActivity();
                return;
            }
            case 5: {
                AppUiHelper.animatePress(v);
                activity.startActivity(new Intent(activity.activity, SettingsPage.class));
                activity.closeActivity();
                return;
            }
            case 6: {
                AppUiHelper.animatePress(v);
                // Sends the same toggle_weather broadcast with force_home as cases 7 and 8, before
                // the picker opens.
                Intent wIntent = new Intent("toggle_weather");
                wIntent.putExtra("force_home", true);
                LocalBroadcaster.getInstance(activity.activity).sendBroadcast(wIntent);
                Intent appIntent = new Intent(activity.activity, MultiAppPickerActivity.class);
                activity.startActivity(appIntent);
                activity.closeActivity();
                return;
            }
            case 7: {
                AppUiHelper.animatePress(v);
                Intent weatherIntent = new Intent("toggle_weather");
                weatherIntent.putExtra("force_home", true);
                LocalBroadcaster.getInstance(activity.activity).sendBroadcast(weatherIntent);
                activity.startActivity(new Intent(activity.activity, ShortcutPickerActivity.class));
                activity.closeActivity();
                return;
            }
            case 8: {
                AppUiHelper.animatePress(v);
                Intent folderIntent = new Intent("toggle_weather");
                folderIntent.putExtra("force_home", true);
                LocalBroadcaster.getInstance(activity.activity).sendBroadcast(folderIntent);
                AppPrefs appPrefs = new AppPrefs(activity.activity);
                ArrayList<String> homeApps = appPrefs.getList("home_apps_list");
                int folderCount = 0;
                // Counts existing folders by the case-sensitive TAG_FOLDER prefix. With two folder
                // entries already present, the new one is named Folder 3.
                for (String entry : homeApps) {
                    if (entry.startsWith("TAG_FOLDER")) {
                        folderCount++;
                    }
                }
                String folderName = "Folder " + (folderCount + 1);
                // Put the new folder into the first empty home slot
                boolean placed = false;
                for (int index = 0; index < homeApps.size(); index++) {
                    // Empty slots are matched ignoring case. Only the first match is filled, and
                    // only then is the list saved and home refreshed.
                    if (homeApps.get(index).equalsIgnoreCase("tag_empty@tag_empty")) {
                        // The stored form is TAG_FOLDER//name//, e.g. TAG_FOLDER//Folder 3//,
                        // which the prefix count above picks up on the next folder.
                        homeApps.set(index, "TAG_FOLDER//" + folderName + "//");
                        appPrefs.putList("home_apps_list", homeApps);
                        WidgetRefresher.refresh(activity.activity);
                        Toast.makeText(activity.activity, folderName + " added to Home", Toast.LENGTH_SHORT).show();
                        placed = true;
                        break;
                    }
                }
                // When no slot was empty, the list is not written back, so home is left unchanged.
                if (!placed) {
                    Toast.makeText(activity.activity, "No empty slot on Home", Toast.LENGTH_SHORT).show();
                }
                activity.closeActivity();
                return;
            }
            default: {
                AppUiHelper.animatePress(v);

                // Default branch: SettingsPage sits under WallpaperContainerActivity, which
                // receives start_tab 2.
                Intent intent1 = new Intent(activity.activity, SettingsPage.class);
                Intent intent2 = new Intent(activity.activity, WallpaperContainerActivity.class);
                intent2.putExtra("start_tab", 2);
                activity.startActivities(new Intent[]{intent1, intent2});
                activity.closeActivity();
            }
        }
    }
}
