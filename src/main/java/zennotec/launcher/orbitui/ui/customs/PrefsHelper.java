package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;

import prefs.AppPrefs;

/**
 * AppPrefs under the name the icon and home-app screens use: the same JSON list preferences.
 */
public final class PrefsHelper extends AppPrefs {
    public PrefsHelper(Context context) {
        super(context);
    }
}
