/*
 * Runs a fixed enable, start, disable sequence on the package manager, so the only thing it needs
 * from its caller is a Context.
 */
package com.bumptech.glide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import zennotec.launcher.orbitui.ui.customs.FakeLauncherActivity;

/**
 * The app's own helper (not Glide's) that AppIconLoader.openDefaultLauncherSettings falls back
 * on when no settings screen will do.
 */
public final class c_2 {
    /**
     * Makes the system ask again which home app to use: FakeLauncherActivity is enabled for a
     * moment, so a second home activity appears, the HOME intent is started and the picker shows,
     * then the fake one is disabled again.
     */
    public static void w(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName fakeLauncher = new ComponentName(context, FakeLauncherActivity.class);
        // DONT_KILL_APP keeps the running process alive while the component's state changes.
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // A Context that is not an Activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // startActivity returns without waiting for the user's choice, so the fake activity is
        // switched off again straight away, not once the picker closes.
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
