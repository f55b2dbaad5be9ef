package app.billing;

import tasks.ResultListener;
import updates.UpdateInfo;
import updates.UpdateOptions;

import android.util.Log;

/**
 * Mode 0 checks whether an update is offered; any other mode resumes an update already under way.
 */
public final class UpdateListener implements ResultListener {
    public final int mode;
    public final InAppUpdateHelper holder;

    public UpdateListener(InAppUpdateHelper inAppUpdateHelper, int mode) {
        this.mode = mode;
        this.holder = inAppUpdateHelper;
    }

    @Override
    public final void onResult(Object obj) {
        UpdateInfo info = (UpdateInfo) obj;
        switch (this.mode) {
            case 0: {
                InAppUpdateHelper inAppUpdateHelper = this.holder;
                // Availability 2 means an update is available; the flexible flow (type 0) is
                // preferred and immediate (type 1) is tried only when flexible is not allowed.
                if (info.availability == 2 && info.updateIntentFor(UpdateOptions.forType(0)) != null) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    inAppUpdateHelper.startUpdateFlow(info, 0);
                    return;
                } else if (info.availability == 2 && info.updateIntentFor(UpdateOptions.forType(1)) != null) {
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
                // Status 11 means a flexible update has finished downloading, so it is installed.
                if (info.installStatus == 11) {
                    inAppUpdateHelper.installUpdate();
                }
                // Availability 3 means an update is already in progress, so the immediate flow is
                // resumed.
                if (info.availability == 3) {
                    inAppUpdateHelper.startUpdateFlow(info, 1);
                    return;
                }
                return;
            }
        }
    }
}
