/*
 * A RadioGroup listener that reads the effect name from the checked button's tag, saves it,
 * reapplies the pager transform and then closes the dialog.
 */
package listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Saves the page-slide effect picked in the settings dialog under "homesliding" (the button's tag
 * holds the effect name), applies it to the home pager and closes the dialog.
 */
public final class HomeSlidingListener implements RadioGroup.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final Context context;
    public final Dialog dialog;

    public HomeSlidingListener(SharedPreferences prefs, Context context, Dialog dialog) {
        this.prefs = prefs;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        // A cleared selection (checkedId -1) or a button without a tag yields nothing, so nothing
        // is saved and the dialog stays open.
        if (checked == null || checked.getTag() == null) return;
        prefs.edit().putString("homesliding", checked.getTag().toString()).apply();
        // This runs after the write, and apply has already updated the in-memory preferences, so
        // the transform can read the new effect.
        MainActivity.checkViewPagerTransform(context);
        dialog.dismiss();
    }
}
