/*
 * Both outcomes end the same wait; a failure only adds a debug log line.
 */
package callbacks;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Listener of the security provider install that StartupTask starts: success or failure, the
 * waiting network work may go on, so both complete CallbackHolder.sslReady; a failure is logged.
 */
public final class ProviderInstallCallback implements ProviderInstaller.ProviderInstallListener {

    @Override
    public final void onProviderInstalled() {
        // Unlike setResult, trySetResult does not throw when the task is already complete, so a
        // repeated answer is harmless.
        CallbackHolder.sslReady.trySetResult(null);
    }

    @Override
    public final void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        Log.d("FirebaseFunctions", "Failed to update ssl context");
        CallbackHolder.sslReady.trySetResult(null);
    }
}
