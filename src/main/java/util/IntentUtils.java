/*
 * Wraps two PackageManager lookups. One starts an intent only when something resolves it, the
 * other reports whether a package is installed.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intent helpers of the assistant chooser: each stage hands its intent here and goes on to the
 * next one only when nothing could be started.
 */
public final class IntentUtils {

    /**
     * Starts the intent when an activity resolves it; true only when it was started. It runs from
     * a plain Context, so the intent gets its own task.
     */
    public static boolean canResolve(Context context, Intent intent) {
        // Resolving first avoids a start that would throw. The catch still covers an activity that
        // goes away between the check and the start.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only; a NameNotFoundException is the only
            // way absence shows.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
