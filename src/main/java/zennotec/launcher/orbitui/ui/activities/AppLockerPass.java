/*
 * Activity that asks the user to confirm the device credential and, on success, launches the app
 * named in the "package_name" extra. onCreate starts the system confirm-credential screen for a
 * result under request code 122. onActivityResult then either launches the package or shows a
 * not-verified toast, and finishes in both cases.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;
import zennotec.launcher.orbitui.R;

public class AppLockerPass extends BaseActivity {
    public final int requestCode = 122;
    public String packageName = "";

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != this.requestCode) {
            return;
        }
        // -1 is Activity.RESULT_OK; any other result, cancel included, takes the toast path below.
        if (i2 == -1) {
            try {
                // getLaunchIntentForPackage returns null for a package with no launcher entry; any
                // failure to start is swallowed and the activity still finishes.
                startActivity(getPackageManager().getLaunchIntentForPackage(this.packageName));
            } catch (Exception e) {
            }
            finish();
            return;
        }
        finish();
        Toast.makeText(this, R.string.app_lock_not_verified, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.packageName = extras.getString("package_name");
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
            // Without a secure lock screen no prompt starts, so no result comes back and this
            // activity stays open.
            if (keyguardManager.isKeyguardSecure()) {
                startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), this.requestCode);
            }
        }
    }
}
