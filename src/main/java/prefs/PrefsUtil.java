/*
 * A static helper with a private constructor; each call opens the Mypref file and applies one
 * boolean without blocking.
 */
package prefs;

import android.content.Context;

/**
 * Single writes to the app's preferences ("Mypref").
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
