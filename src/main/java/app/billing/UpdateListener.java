/*
 * Handles the result of an app update check, choosing behaviour by mode. Mode 0 starts a flexible
 * update when one is available and allowed, falling back to an immediate one. Any other mode
 * installs a finished download and resumes an update already in progress as an immediate flow.
 */
package app.billing;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import android.util.Log;

public final class UpdateListener implements OnSuccessListener {
    public final int mode;
    public final InAppUpdateHelper holder;

    public UpdateListener(InAppUpdateHelper inAppUpdateHelper, int mode) {
        this.mode = mode;
        this.holder = inAppUpdateHelper;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo info = (AppUpdateInfo) obj;
        switch (this.mode) {
            case 0: {
                InAppUpdateHelper inAppUpdateHelper = this.holder;
                // Availability 2 is UPDATE_AVAILABLE, and update type 0 is flexible while 1 is
                // immediate. Flexible is tried first, so immediate is used only when flexible is
                // not allowed.
                if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    inAppUpdateHelper.startUpdateFlow(info, 0);
                    return;
                } else if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting immediate update flow.");
                    inAppUpdateHelper.startUpdateFlow(info, 1);
                    return;
                } else {
                    Log.d("InAppUpdateHelper", "No update available or not allowed.");
                    return;
                }
            }
            default: {
                InAppUpdateHelper inAppUpdateHelper = this.holder;
                // Install status 11 means the download has finished. Availability 3 means an
                // update is already in progress, so the flow is restarted as an immediate update.
                // These two checks are independent, so both can run on one result.
                if (info.installStatus() == 11) {
                    inAppUpdateHelper.installUpdate();
                }
                if (info.updateAvailability() == 3) {
                    inAppUpdateHelper.startUpdateFlow(info, 1);
                    return;
                }
                return;
            }
        }
    }
}
