/*
 * Asks the user to confirm the device screen lock. On success, it removes the package given in the
 * package_name extra from the APP_LOCKER list. onCreate starts the confirm-credential screen with
 * request code 111 only when the keyguard is secure. onActivityResult finishes the activity
 * whatever the result and shows a success or error toast.
 */
package zennotec.launcher.orbitui.ui.activities;

import prefs.AppPrefs;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import java.util.ArrayList;

public class UnLockAppActivity extends BaseActivity {
    public String packageName = "";
    public final int requestCode = 111;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry any other request code are ignored.
        if (requestCode == this.requestCode) {
            if (resultCode == -1) {
                Toast.makeText(this, (int) R.string.extra_using_fingerprint_lock, Toast.LENGTH_SHORT).show();
                AppPrefs prefs = new AppPrefs(this);
                ArrayList<String> lockedAppsList = prefs.getStringList("APP_LOCKER");
                // Removes the entry by value; if the package is not in the list, the list is saved
                // unchanged.
                lockedAppsList.remove(this.packageName);
                prefs.putStringList("APP_LOCKER", lockedAppsList);
                finish();
                return;
            }
            finish();
            Toast.makeText(this, (int) R.string.unlock_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            this.packageName = mBundle.getString("package_name");
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService("keyguard");
            // The confirm screen is launched only for a secure keyguard, because
            // createConfirmDeviceCredentialIntent returns null when no secure lock is set.
            if (mKeyguardManager.isKeyguardSecure()) {
                startActivityForResult(mKeyguardManager.createConfirmDeviceCredentialIntent("", ""), this.requestCode);
            }
        }
    }
}
