/*
 * Adds a package to a stored list after the user confirms the device credential, or at once when
 * the device has no secure lock. The action ("hide" or "lock") and the package name come as intent
 * extras. onCreate stores them in fields, then either starts the system credential screen and
 * waits for onActivityResult, or calls applyPendingAction directly. applyPendingAction reads those
 * fields, so it must run after onCreate has set them. Every path through onCreate and through a
 * matching result ends with finish().
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

import prefs.AppPrefs;
import tasks.ActionRunnable;

public class BiometricAuthActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Only "hide" and "lock" change anything in applyPendingAction; any other non-null value
     * confirms or skips the credential as usual, then finishes without storing anything.
     */
    public String action;
    public String packageName;

    /**
     * onActivityResult checks this code, so results from other requests neither apply the action
     * nor finish the activity.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 55;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        action = intent.getStringExtra("EXTRA_ACTION");
        packageName = intent.getStringExtra("EXTRA_PACKAGE");

        // Both extras are required; if either is missing, the activity closes without asking for a
        // credential.
        if (action == null || packageName == null) {
            finish();
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // A null manager or a keyguard with no PIN, pattern or password falls through to the
        // no-security branch, which applies the action without a prompt.
        if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
            Intent credentialsIntent = keyguardManager.createConfirmDeviceCredentialIntent("Orbit Launcher Secure", "Confirm credentials to secure this app");
            if (credentialsIntent != null) {
                // Launch UI
                startActivityForResult(credentialsIntent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
            } else {
                // No secure keyguard means no auth required
                applyPendingAction();
                finish();
            }
        } else {
            // No device security = auto success
            applyPendingAction();
            finish();
        }
    }

    public final void applyPendingAction() {
        if ("hide".equals(action)) {
            AppPrefs store = new AppPrefs(this);
            // Read, append, write back: the whole list is rewritten under the same key each time.
            ArrayList list = store.getList("hidden_apps_list");
            list.add(packageName);
            store.putList("hidden_apps_list", list);
            // The refreshes run after putList, so anything that re-reads the store sees the new
            // package.
            WidgetRefresher.refreshApps(this);
            WidgetRefresher.refreshAppDrawer(this);
            WidgetRefresher.refresh(this);
            // new Handler() binds to the calling thread's looper, here the main thread, so task 25
            // runs there about one second later.
            new Handler().postDelayed(new ActionRunnable(25, this), 1000L);
            Toast.makeText(this, "App hidden successfully", Toast.LENGTH_SHORT).show();
        } else if ("lock".equals(action)) {
            AppPrefs store = new AppPrefs(this);
            // Lock uses its own key and does not refresh any views.
            ArrayList list = store.getList("APP_LOCKER");
            list.add(packageName);
            store.putList("APP_LOCKER", list);
            Toast.makeText(this, "App Locked", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            // Cancelling or pressing back gives a non-OK code, so the list is left unchanged.
            if (resultCode == RESULT_OK) {
                applyPendingAction();
            } else {
                // Denied
                Toast.makeText(this, "Authentication cancelled", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}
