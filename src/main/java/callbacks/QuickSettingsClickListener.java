/*
 * Each instance serves one tile: onClick switches on kind and either toggles a system state
 * directly, shows a dialog, or routes an Intent through open. open falls back to the main settings
 * screen when the target screen is missing. The torch flag is static, so all tile instances in the
 * process share it.
 */
package callbacks;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

/**
 * The tiles of the quick settings panel; kind picks the tile:
 * 0 silent, 1 airplane mode, 2 notification access needed, 3 premium needed, 4 notifications tab,
 * 5 bluetooth, 6 flashlight, 7 location, 8 hotspot, 9 auto-rotate.
 * What an app may switch itself (ringer, torch, rotation) is switched here; the rest opens the
 * system screen where the user switches it.
 */
public final class QuickSettingsClickListener implements View.OnClickListener {
    public final QuickSettingsActivity activity;
    public final int kind;

    /** Torch state as this panel last set it. */
    public static boolean torchOn;

    public QuickSettingsClickListener(QuickSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        QuickSettingsActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Silent needs Do Not Disturb access; without it the access screen opens.
                NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (!nm.isNotificationPolicyAccessGranted()) {
                    open(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    return;
                }
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Silent becomes normal; both normal and vibrate become silent.
                audio.setRingerMode(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                        ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
                return;
            }
            case 1:
                open(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                return;
            case 2:
                open(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                return;
            case 3:
                AppUiHelper.showPrimeDialog(activity);
                return;
            case 4:
                // The system notification shade comes down and this panel closes.
                try {
                    // The status bar service and its expandNotificationsPanel method are reached
                    // by reflection. Any failure, such as a missing method or a refused call,
                    // opens this app's notification settings instead.
                    Object statusBar = activity.getSystemService("statusbar");
                    statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (Exception e) {
                    open(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                }
                // Runs whether the shade opened or the fallback did.
                activity.closeActivity();
                return;
            case 5:
                open(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                return;
            case 6: {
                CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                try {
                    String flashId = null;
                    // The first camera that reports a flash unit is used; a null answer counts as
                    // no flash.
                    for (String id : cameraManager.getCameraIdList()) {
                        Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (flash != null && flash) {
                            flashId = id;
                            break;
                        }
                    }
                    // When no camera has a flash, only a toast is shown and torchOn is left alone.
                    if (flashId == null) {
                        Toast.makeText(activity, activity.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The requested state is the opposite of torchOn, and torchOn flips only if
                    // this call returns; a thrown exception skips the flip.
                    cameraManager.setTorchMode(flashId, !torchOn);
                    torchOn = !torchOn;
                } catch (CameraAccessException | IllegalArgumentException e) {
                    Toast.makeText(activity, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 7:
                open(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            case 8: {
                Intent tether = new Intent(Intent.ACTION_MAIN);
                // An explicit component naming the system settings tethering screen;
                // resolveActivity checks that this device has it before it is opened.
                tether.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                if (tether.resolveActivity(activity.getPackageManager()) != null) {
                    open(tether);
                } else {
                    // Without that screen, the wireless settings open instead.
                    open(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                return;
            }
            default: {
                // Auto-rotate is a system setting; writing it needs the modify-settings grant.
                if (!Settings.System.canWrite(activity)) {
                    // The app's own grant screen opens, addressed by a package URI.
                    open(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                    return;
                }
                // An unset value reads as 0; the toggle writes 0 when the value is 1, and 1 for
                // anything else.
                int rotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation == 1 ? 0 : 1);
                return;
            }
        }
    }

    /**
     * Every settings screen goes through here. When the requested screen is missing, the main
     * settings screen opens instead, and that second start is not caught.
     */
    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
