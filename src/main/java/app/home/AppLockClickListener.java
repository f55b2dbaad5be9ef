/*
 * Click handler for the two actions of an app-options dialog, both acting on the host fragment's
 * selectedPackage. Mode 0 locks that package through PopupHolder, while any other mode starts
 * BiometricAuthActivity with a "hide" action. Both modes act only when AppUiHelper.isAlwaysEnabled
 * returns true and otherwise show the prime dialog.
 */
package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.BiometricAuthActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

public final class AppLockClickListener implements View.OnClickListener {
    public final HomeFragment host;
    public final Dialog dialog;
    public final int mode;

    public AppLockClickListener(HomeFragment host, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                HomeFragment host = this.host;
                // selectedPackage is read at click time, not when the listener is built, so it
                // follows the fragment's current selection.
                String pkg = host.selectedPackage;
                if (AppUiHelper.isAlwaysEnabled(host.context))
                    PopupHolder.lockApp(host.context, pkg);
                else AppUiHelper.showPrimeDialog(host.context);

                this.dialog.dismiss();
                break;
            }
            default: {
                Dialog dialog = this.dialog;
                dialog.dismiss();
                HomeFragment host = this.host;
                String pkg = host.selectedPackage;
                if (AppUiHelper.isAlwaysEnabled(host.context)) {
                    dialog.dismiss();
                    // The action and the package travel to the started activity as the
                    // EXTRA_ACTION and EXTRA_PACKAGE string extras.
                    Intent i = new Intent(host.context, BiometricAuthActivity.class);
                    i.putExtra("EXTRA_ACTION", "hide");
                    i.putExtra("EXTRA_PACKAGE", pkg);
                    host.context.startActivity(i);
                } else {
                    AppUiHelper.showPrimeDialog(host.context);
                }
                break;
            }
        }
    }
}
