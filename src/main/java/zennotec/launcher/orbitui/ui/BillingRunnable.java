/*
 * Runnable that switches on an int action code and uses the boolean flag in one of two ways.
 * Action 0 passes it to MainActivity.onLicenseChecked for the target activity. Any other code
 * treats the target as an ActivityHolder whose manager is a BillingManager, and stores the flag as
 * the prime state through AppUiHelper.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.util.Log;

import common.ActivityHolder;

import app.billing.BillingManager;

public final class BillingRunnable implements Runnable {
    public final int action;
    public final boolean active;
    public final Object target;

    public BillingRunnable(Object obj, boolean z, int i) {
        this.action = i;
        this.target = obj;
        this.active = z;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity.onLicenseChecked((MainActivity) this.target, this.active);
                return;
            default:
                BillingManager manager = (BillingManager) ((ActivityHolder) this.target).manager;
                // Read before the write below so that a change from enabled to disabled can be
                // logged.
                boolean wasOld = AppUiHelper.isAlwaysEnabled((Context) manager.context);
                AppUiHelper.setOrbitPrime((Context) manager.context, this.active);
                if (wasOld && !this.active) {
                    Log.d("BillingManager", "Premium revoked: no valid purchase or subscription (refund/expired)");
                    return;
                }
                return;
        }
    }
}
