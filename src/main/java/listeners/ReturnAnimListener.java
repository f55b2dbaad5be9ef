/*
 * Reacts to a change in a radio group inside a settings dialog. The chosen index is written to
 * MainActivity's shared preferences, and then the dialog is dismissed.
 */
package listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Saves the return animation picked in the settings dialog under "which_return_anim" (the button's
 * tag holds its index, 0 to 6) and closes the dialog.
 */
public final class ReturnAnimListener implements RadioGroup.OnCheckedChangeListener {
    public final Context context;
    public final Dialog dialog;

    public ReturnAnimListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        // A selection whose view cannot be found, or whose tag is not an Integer, is ignored, and
        // the dialog stays open.
        if (checked == null || !(checked.getTag() instanceof Integer)) return;
        // apply() stores the value without blocking the UI thread; readers of which_return_anim
        // see the new value in memory at once.
        MainActivity.getSharedPreferences(context).edit().putInt("which_return_anim", (Integer) checked.getTag()).apply();
        dialog.dismiss();
    }
}
