/*
 * Handles the icon-pack screen's buttons, with the type given at construction choosing close,
 * apply, or a switch between the DEFAULT, ORBIT and THIRD_PARTY modes. A mode switch first
 * rewrites the activity's MODE, isLineIconsMode, selectedPackage and packTitle fields. It then
 * calls updateUi, populateGrid and showApplyButton, so the redraw reads the new state. Apply
 * either saves the settings, shows an ad, or shows the premium dialog, depending on mode and the
 * always-enabled check.
 */
package zennotec.launcher.orbitui.ui;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

import tasks.DispatchRunnable;

public final class IconPackClickListener implements View.OnClickListener {
    public final int type;
    /**
     * The icon-pack activity whose fields each case reads and rewrites.
     */
    public final IconPackActivity2 value;

    public IconPackClickListener(IconPackActivity2 iconPackActivity2, int id) {
        this.type = id;
        this.value = iconPackActivity2;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        switch (this.type) {
            case 0:
                i = IconPackActivity2.DEFAULT_FLAG;
                this.value.finish();
                return;
            case 1:
                // ORBIT and THIRD_PARTY modes need the always-enabled check to pass, otherwise the
                // premium dialog opens. Any other mode, or a passing check, continues to the inner
                // test.
                if (!this.value.MODE.equals("ORBIT") && !this.value.MODE.equals("THIRD_PARTY") || AppUiHelper.isAlwaysEnabled(this.value.mContext)) {
                    if (AppUiHelper.isAlwaysEnabled(this.value)) {
                        this.value.applySettings();
                        return;
                    } else {
                        // When the check fails, which here means DEFAULT mode, an interstitial
                        // runs with a DispatchRunnable bound to the activity, and applySettings is
                        // not called directly.
                        InterstitialAdHelper.showAd(this.value, new DispatchRunnable(5, this.value), "ca-app-pub-0000000000000000/0000000000");
                        return;
                    }
                } else {
                    AppUiHelper.showPrimeDialog(this.value.mContext);
                    return;
                }
            case 2:
                this.value.MODE = "DEFAULT";
                this.value.isLineIconsMode = false;
                // "default_app" means no pack is chosen. Case 4 tests for this value.
                this.value.selectedPackage = "default_app";
                this.value.packTitle = "Default";
                this.value.updateUi();
                this.value.populateGrid();
                this.value.showApplyButton();
                return;
            case 3:
                this.value.MODE = "ORBIT";
                this.value.isLineIconsMode = true;
                this.value.selectedPackage = "default_app";
                this.value.packTitle = "Orbit";
                SwitchCompat adaptiveSwitch = this.value.adaptiveSwitch;
                if (adaptiveSwitch != null) {
                    // ORBIT mode forces the adaptive switch on when the switch exists.
                    adaptiveSwitch.setChecked(true);
                }
                this.value.updateUi();
                this.value.populateGrid();
                this.value.showApplyButton();
                return;
            case 4:
                this.value.MODE = "THIRD_PARTY";
                this.value.isLineIconsMode = false;
                if (this.value.selectedPackage.equals("default_app")) {
                    this.value.packTitle = "Select Icon Pack";
                } else {
                    try {
                        PackageManager packageManager = this.value.mContext.getPackageManager();
                        // Shows the chosen pack's app label as the title.
                        this.value.packTitle = packageManager.getApplicationInfo(this.value.selectedPackage, 0).loadLabel(packageManager).toString();
                    } catch (Exception e) {
                        // If the lookup fails, for example when the pack is no longer installed,
                        // the package name itself becomes the title.
                        this.value.packTitle = this.value.selectedPackage;
                    }
                }
                this.value.updateUi();
                this.value.populateGrid();
                this.value.showApplyButton();
                // With no pack chosen yet, the theme picker opens right away after the redraw.
                if (this.value.selectedPackage.equals("default_app")) {
                    this.value.showThemePicker();
                    return;
                }
                return;
            // Any other type opens the theme picker.
            default:
                i = IconPackActivity2.DEFAULT_FLAG;
                this.value.showThemePicker();
                return;
        }
    }
}
