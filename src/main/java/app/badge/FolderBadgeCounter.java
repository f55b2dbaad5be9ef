/*
 * A static utility that cannot be instantiated. Every app launch goes through launchApp, which
 * plays the click sound, sends locked packages to the lock screen, and otherwise starts the app
 * through LauncherApps or the package's launch intent. Badge counts come from the "Mypref"
 * preferences and BadgeCounts.INSTANCE. The remaining helpers load drawables, check arrays for
 * nulls and read preference values.
 */
package app.badge;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;

import java.util.Collections;
import java.util.Set;

import prefs.AppPrefs;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

/**
 * Opens apps from the home screen, folders, search and categories, reads the badge count shown
 * on an app or folder, and loads the drawables and preference values the badge screens use.
 */
public final class FolderBadgeCounter {
    private FolderBadgeCounter() {
    }

    /**
     * Starts the activity of the given profile (the current one when user is null) through
     * LauncherApps, revealed from the tapped view when there is one, with the click sound. Without a
     * class name the package's launch intent is used. A locked app opens through AppLockerPass.
     */
    public static void launchApp(Context context, String packageName, String className, UserHandle user, View view) {
        // A null context or package does nothing; not even the sound plays.
        if (context == null || packageName == null) {
            return;
        }
        // The sound plays before the lock check, so tapping a locked app clicks too.
        AppUiHelper.playClickSound(context);
        // The lock check comes first, so a locked app never reaches LauncherApps or its launch
        // intent.
        if (openIfLocked(context, packageName)) {
            return;
        }
        Bundle options = null;
        Rect bounds = null;
        // A view that has not been laid out has zero size, and then the app opens without a reveal
        // or source bounds.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            options = ActivityOptions.makeClipRevealAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The bounds are in screen coordinates. For example, a 60 x 80 view at (100, 200)
            // gives Rect(100, 200, 160, 280).
            bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        try {
            // With a class name the exact component starts in the chosen profile; an empty string
            // counts as missing.
            if (className != null && !className.isEmpty()) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startMainActivity(new ComponentName(packageName, className),
                        user != null ? user : Process.myUserHandle(), bounds, options);
                return;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launch intent opens nothing, and no error is raised.
            if (intent != null) {
                // NEW_TASK is needed because the context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setSourceBounds(bounds);
                context.startActivity(intent, options);
            }
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            Log.w("FolderBadgeCounter", "Cannot launch " + packageName + "/" + className, e);
        }
    }

    /**
     * For a package in the locked apps ("APP_LOCKER") starts AppLockerPass, which asks for the
     * device credential before it launches the app, and returns true; false for any other package.
     */
    public static boolean openIfLocked(Context context, String packageName) {
        // The locked list is read from preferences on every call, so a change takes effect on the
        // next tap.
        if (!new AppPrefs(context).getStringList("APP_LOCKER").contains(packageName)) {
            return false;
        }
        context.startActivity(new Intent(context, AppLockerPass.class).putExtra("package_name", packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /**
     * openApp, openTag and launch all do exactly what launchApp does.
     */
    public static void openApp(Context context, String packageName, String className, UserHandle user, View view) {
        launchApp(context, packageName, className, user, view);
    }

    public static void openTag(Context context, String packageName, String className, UserHandle user, View view) {
        launchApp(context, packageName, className, user, view);
    }

    public static void launch(Context context, String packageName, String className, UserHandle user, View view) {
        launchApp(context, packageName, className, user, view);
    }

    /** Opens an app picked inside a folder, from its icon. */
    public static void update(Context context, String packageName, String className, UserHandle user, View icon) {
        launchApp(context, packageName, className, user, icon);
    }

    /**
     * The unread count posted for the app in that profile, or 0 while notification badges are off
     * (NOTI_ON_OFF) or the app's badge is turned off.
     */
    public static int getBadgeCount(Context context, String packageName, UserHandle user) {
        if (context == null || packageName == null) {
            return 0;
        }
        // Without a stored value the setting counts as "off", so badges stay hidden until it is
        // turned on; the comparison ignores case.
        if (!context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on")) {
            return 0;
        }
        // When nothing is stored the empty set is used, so no app is excluded.
        Set disabled = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getStringSet("badge_disabled_packages", Collections.emptySet());
        if (disabled.contains(packageName)) {
            return 0;
        }
        // A null user falls back to this process's own profile, as launchApp does.
        return BadgeCounts.INSTANCE.getCount(packageName, user != null ? user : Process.myUserHandle());
    }

    /** A drawable of targetContext's resources, themed when a theme is given (badge icons). */
    public static Drawable loadDrawable(Context ourContext, Context targetContext, int id, Resources.Theme theme) {
        // With a theme the themed overload is used; without one, the overload that takes both
        // contexts.
        return theme != null
                ? DrawableDecoderCompat.getDrawable(targetContext, id, theme)
                : DrawableDecoderCompat.getDrawable(ourContext, targetContext, id);
    }

    /** Throws when one of the first count items is null; the billing product lists are built from such arrays. */
    public static Object[] checkElementsNotNull(int count, Object[] items) {
        // Only the first count slots are checked. For example, count 2 on {a, null, c} throws "at
        // index 1", and a count larger than the array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            if (items[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return items;
    }

    /** The current value stored under key in the app's preferences, or null. */
    public static Object read(Context context, String key) {
        // The result is whatever type was stored, so callers must cast it; a key that was never
        // stored gives null.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getAll().get(key);
    }
}
