/*
 * Runnable that carries out one settings-page action chosen by number, mostly starting another
 * activity. Click listeners post it after a short press animation, so the navigation runs after
 * the press feedback.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

import fragments.LauncherState;
import app.utils.AppIconLoader;

public final class SettingsAction implements Runnable {
    public final SettingsPage page;
    public final int action;

    public SettingsAction(SettingsPage page, int _action) {
        this.action = _action;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Intent tabIntent = new Intent(this.page.activity, WallpaperContainerActivity.class);
                // Opens the wallpaper screen on tab 2, where case 6 opens it on its default tab.
                tabIntent.putExtra("start_tab", 2);
                this.page.startActivity(tabIntent);
                break;
            case 1:
                this.page.startActivity(new Intent(this.page.activity, NewBillingPage.class));
                break;
            case 2:
                try {
                    // The default-apps screen is tried first. If starting it throws, for example
                    // when no activity handles the action, home settings are tried, and a toast is
                    // shown only if both fail.
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.page.startActivity(intent);
                    // Each path in this case ends with its own break, so control never falls
                    // through into case 3.
                    break;
                } catch (Exception e) {
                    try {
                        Intent intent2 = new Intent("android.settings.HOME_SETTINGS");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.page.startActivity(intent2);
                        break;
                    } catch (Exception e2) {
                        Toast.makeText(this.page.activity, page.getString(R.string.err_home_launcher_settings), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            case 3:
                this.page.startActivity(new Intent(this.page.activity, PremiumThemesActivity.class));
                break;
            case 4:
                this.page.startActivity(new Intent(this.page.activity, NewBillingPage.class));
                break;
            case 5:
                // Sets the reload flag and clears settingsOpen before finishing, so whatever
                // checks them after the page closes sees the new values.
                IconUtils.reloadPending = true;
                LauncherState.settingsOpen = false;
                this.page.finish();
                break;

            case 6:
                Intent wallpaperIntent = new Intent(this.page.activity, WallpaperContainerActivity.class);
                page.startActivity(wallpaperIntent);
                break;
            case 7:
                AppIconLoader.start(this.page.activity);
                break;
            default:
                // Any unlisted action, including ones no listener in this code posts, only shows
                // the backup-success toast.
                Toast.makeText(this.page.activity, R.string.toast_backup_success, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
