/*
 * Dialog click handler that deletes one colour preset by name, saves the remaining list back to
 * preferences and redraws the fragment's grid; which button was pressed is ignored.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;

public final class PresetRemoveListener implements DialogInterface.OnClickListener {
    public final IconColorFragment host;
    public final String presetName;

    public PresetRemoveListener(IconColorFragment host, String presetName) {
        this.host = host;
        this.presetName = presetName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IconColorFragment myFragment = this.host;
        Context context = myFragment.context;

        ArrayList presetsList = AppUiHelper.getColorPresets(context);
        // Removes the first entry equal to presetName; a name that is not in the list leaves the
        // list unchanged, and the list is still saved back.
        presetsList.remove(this.presetName);

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        // Presets are stored as one string with entries joined by "|||".
        String value = TextUtils.join("|||", presetsList);
        prefs.edit().putString("user_color_presets", value).apply();

        myFragment.populateGrid();
    }
}
