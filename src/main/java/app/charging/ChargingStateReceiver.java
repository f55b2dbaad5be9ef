/*
 * Handles power connect and disconnect broadcasts. On connect it sets a one-shot preference flag
 * and launches the charging screen in a new task. On disconnect it finishes that screen through
 * the weak reference the activity class exposes. Any other action is only logged.
 */
package app.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zennotec.launcher.orbitui.ui.charging.ChargingActivity;

import java.lang.ref.WeakReference;

public final class ChargingStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = "OrbitCharging";
        Log.d(tag, "onReceive called, intent=" + intent + " action=" + (intent != null ? intent.getAction() : "null"));
        // Switching on a null string throws, so a missing intent or action is rejected before the
        // switch.
        if (intent == null || intent.getAction() == null) {
            Log.w(tag, "Ignoring: intent or action is null");
            return;
        }
        Activity activity;
        StringBuilder stringBuilder;
        String prefsName = "Mypref";
        String skipVaultKey = "skip_vault_once";
        Intent chargingIntent;
        String action = intent.getAction();
        switch (action) {
            case "android.intent.action.ACTION_POWER_CONNECTED":
                Log.d(tag, "POWER_CONNECTED - starting ChargingActivity");
                // Sets skip_vault_once to true in Mypref before launching; apply() updates the
                // in-memory preferences at once and writes to disk in the background.
                context.getSharedPreferences(prefsName, 0).edit().putBoolean(skipVaultKey, true).apply();

                chargingIntent = new Intent(context, ChargingActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity, while
                // CLEAR_TOP and SINGLE_TOP reuse an existing charging screen instead of stacking
                // another.
                chargingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chargingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                chargingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                chargingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                // A failed launch is logged and swallowed so the receiver still returns normally.
                try {
                    context.startActivity(chargingIntent);
                    Log.d(tag, "ChargingActivity startActivity() called");
                } catch (Exception e) {
                    Log.e(tag, "Failed to start ChargingActivity", e);
                }
                break;
            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                Log.d(tag, "POWER_DISCONNECTED - dismissing overlay");
                WeakReference weakReference = ChargingActivity.activityRef;
                Log.d(tag, "dismiss() called, sInstance=" + ChargingActivity.activityRef);
                // A null reference or one whose activity has been cleared leaves nothing to
                // dismiss.
                if (ChargingActivity.activityRef != null) {
                    activity = (ChargingActivity) ChargingActivity.activityRef.get();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("dismiss: instance=");
                    stringBuilder.append(activity);
                    stringBuilder.append(" isFinishing=");
                    stringBuilder.append(activity != null ? Boolean.valueOf(activity.isFinishing()) : "n/a");
                    Log.d(tag, stringBuilder.toString());
                    if (activity != null && !activity.isFinishing()) {
                        Log.d(tag, "finishSafely");
                        if (!activity.isFinishing()) {
                            activity.finish();
                            // Passing 0 gives no enter animation, and the closing screen fades
                            // out.
                            activity.overridePendingTransition(0, android.R.anim.fade_out);
                        }
                    }
                }
                break;
            default:
                Log.d(tag, "Unhandled action: " + intent.getAction());
                break;
        }
    }
}
