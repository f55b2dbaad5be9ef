package app.billing;

import E3.N1_2;
import E3.e0_2;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import o4.n_2;

/**
 * Wraps the shared in-app update manager for one activity, starts the update flow and installs a
 * downloaded update.
 */
public final class InAppUpdateHelper {
    public final UpdateHolder stateListener = new UpdateHolder(this);
    public final MainActivity activity;
    public final n4.d_2 updateManager;

    public InAppUpdateHelper(MainActivity mainActivity) {
        this.activity = mainActivity;
        e0_2 component;
        // Lazily creates the shared update component on first use
        synchronized (n4.b_2.class) {
            if (n4.b_2.a == null) {
                Context applicationContext = mainActivity.getApplicationContext();
                n4.b_2.a = new e0_2(new N1_2(applicationContext != null ? applicationContext : mainActivity));
            }
            component = n4.b_2.a;
        }
        // The component is shared process-wide, so every helper built after the first reuses the
        // same manager.
        this.updateManager = (n4.d_2) ((o4.c_2) component.w).a_4();
    }

    public final void installUpdate() {
        Toast.makeText(this.activity, "Update downloaded. Installing...", 1).show();
        String packageName = this.updateManager.c.getPackageName();
        n4.i_2 updateService = this.updateManager.a;
        n_2 connection = updateService.a;
        // Without a service connection the install is not attempted; the failure is reported as
        // error code -9 instead.
        if (connection == null) {
            // No service connection: log and fail with error code -9
            Object[] args = {-9};
            E0.a_2 logger = n4.i_2.e;
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", E0.a_2.j(logger.h, "onError(%d)", args));
            }
            s3.a_2.s(new k3.k(-9));
        } else {
            Object[] args = {packageName};
            n4.i_2.e.i("completeUpdate(%s)", args);
            J3.j taskSource = new J3.j();
            n4.e_2 request = new n4.e_2(updateService, taskSource, taskSource, packageName, 1);
            n4.e_2 postedRequest = new n4.e_2(connection, taskSource, taskSource, request, 2);
            // The request runs on the connection's own handler thread, so this method returns
            // before the install starts.
            connection.a().post(postedRequest);
        }
    }

    public final void registerListener() {
        n4.d_2 manager = this.updateManager;
        UpdateHolder listener = this.stateListener;
        // Locks the manager and then its registry in that order; other code taking both locks must
        // use the same order to avoid deadlock.
        synchronized (manager) {
            n4.c_2 listenerRegistry = manager.b;
            synchronized (listenerRegistry) {
                listenerRegistry.a.i("registerListener");
                listenerRegistry.d.add(listener);
                listenerRegistry.a();
            }
        }
    }

    public final void startUpdateFlow(n4.a_2 updateInfo, int updateType) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.isFinishing()) {
            Log.d("InAppUpdateHelper", "Activity is finishing, skipping update start.");
            return;
        }
        try {
            n4.k updateOptions = n4.k.a(updateType);
            // Starts the update flow only once per update info
            if (updateInfo != null && updateInfo.a(updateOptions) != null && !updateInfo.e) {
                updateInfo.e = true;
                // The result comes back to the activity under request code 1001.
                mainActivity.startIntentSenderForResult(updateInfo.a(updateOptions).getIntentSender(), 1001, null, 0, 0, 0, null);
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateHelper", "Error starting update flow: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
