package app.billing;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

/**
 * Wraps the shared in-app update manager for one activity, starts the update flow and installs a
 * downloaded update.
 */
public final class InAppUpdateHelper {
    public final UpdateHolder stateListener = new UpdateHolder(this);
    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public InAppUpdateHelper(MainActivity mainActivity) {
        this.activity = mainActivity;
        // The factory keeps one update component process-wide, so every helper built after the
        // first reuses the same manager.
        this.updateManager = AppUpdateManagerFactory.create(mainActivity);
    }

    public final void installUpdate() {
        Toast.makeText(this.activity, "Update downloaded. Installing...", Toast.LENGTH_LONG).show();
        // Without a connection to the Play service the install is not attempted and the returned
        // task fails instead. The request runs on the service connection's own thread, so this
        // method returns before the install starts.
        this.updateManager.completeUpdate();
    }

    public final void registerListener() {
        this.updateManager.registerListener(this.stateListener);
    }

    public final void startUpdateFlow(AppUpdateInfo updateInfo, int updateType) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.isFinishing()) {
            Log.d("InAppUpdateHelper", "Activity is finishing, skipping update start.");
            return;
        }
        try {
            AppUpdateOptions updateOptions = AppUpdateOptions.defaultOptions(updateType);
            // Starts the update flow only once per update info: the manager refuses an info whose
            // flow was already started, or a type it does not allow. The result comes back to the
            // activity under request code 1001.
            if (updateInfo != null) {
                this.updateManager.startUpdateFlowForResult(updateInfo, mainActivity, updateOptions, 1001);
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateHelper", "Error starting update flow: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
