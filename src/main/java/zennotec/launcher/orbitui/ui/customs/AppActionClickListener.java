package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Consolidated View.OnClickListener for the app details popup actions.
 *
 * The {@code mode} field selects the body to run:
 *   0 – open EditIconActivity for the target app
 *   1 – hide the app behind biometric auth, or show the prime dialog
 *   other – run a deferred action after 200 ms
 */
public final class AppActionClickListener implements View.OnClickListener {

    public final int        mode;
    public final LaunchTarget              target;
    public final AppCompatDialog dialog;

    /**
     * @param target non-null LaunchTarget
     * @param dialog non-null shared dialog
     * @param mode   0 → edit icon, 1 → hide app, other → deferred action
     */
    public AppActionClickListener(LaunchTarget target, AppCompatDialog dialog, int mode) {
        this.mode   = mode;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {

            case 0:
                // The dialog is dismissed before the activity is started. Only "packagename",
                // "launchname" and "compareString" are read by EditIconActivity.
                dialog.dismiss();

                PackageManager pm3 = target.context.getApplicationContext().getPackageManager();
                ApplicationInfo ai3 = null;
                try { ai3 = pm3.getApplicationInfo(target.packageName, 0); } catch (PackageManager.NameNotFoundException ignored) {}
                // If the package cannot be resolved, the label falls back to "(unknown)".
                String appLabel = ai3 != null ? String.valueOf(pm3.getApplicationLabel(ai3)) : "(unknown)";

                Intent ei = new Intent(target.context, EditIconActivity.class);
                ei.putExtra("appname", appLabel);
                ei.putExtra("launchname", target.launchName);
                ei.putExtra("packagename", target.packageName);
                // This string must match the ComponentInfo{package/class} key that
                // EditIconActivity and IconPackManager build for the same component.
                ei.putExtra("compareString", "ComponentInfo{" + target.packageName + "/" + target.launchName + "}");
                target.context.startActivity(ei);
                break;

            case 1:
                // The biometric hide flow runs only when isAlwaysEnabled is true. Otherwise the
                // prime dialog is shown and the popup stays open.
                if (AppUiHelper.isAlwaysEnabled(target.context)) {
                    dialog.dismiss();
                    Intent hideIntent = new Intent(target.context, BiometricAuthActivity.class);
                    hideIntent.putExtra("EXTRA_ACTION", "hide");
                    hideIntent.putExtra("EXTRA_PACKAGE", target.packageName);
                    target.context.startActivity(hideIntent);
                } else {
                    AppUiHelper.showPrimeDialog(target.context);
                }
                break;

            default:
                // The action is posted to a Handler bound to the calling thread's Looper and runs
                // 200 ms later as DispatchRunnable mode 1.
                new Handler().postDelayed(new DispatchRunnable(1, this), 200L);
                break;
        }
    }
}
