/*
 * Runs one of four click actions picked by the action code given at construction. Code 0 removes
 * through PopupHolder. Code 1 and any unknown code blank a slot in the stored "home_apps_list" and
 * refresh widgets. Code 2 deletes an entry from another stored list and broadcasts "reload_page".
 * Every branch dismisses PopupHolder.popupWindow, so that window must be set before a click
 * arrives.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.PrefsHelper;

public final class HomeAppsClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 have their own cases; any other value takes the default branch.
     */
    public final int action;
    public final Activity activity;
    public final int position;

    public HomeAppsClickListener(Activity activity, int position, int action) {
        this.action = action;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = this.position;
                PopupHolder.removeAt(this.activity, i);
                PopupHolder.popupWindow.dismiss();
                break;
            case 1:
                Activity act_1 = this.activity;
                PrefsHelper prefs_1 = new PrefsHelper(act_1);
                ArrayList<String> appsList = prefs_1.getStringList("home_apps_list");
                int pos = this.position;
                // An out-of-range position skips the write but still refreshes and dismisses. For
                // example, position 5 on a 4-entry list leaves stored data unchanged.
                if (pos >= 0 && pos < appsList.size()) {
                    // Overwrites instead of removing, so the list keeps its size and every other
                    // slot keeps its index.
                    appsList.set(pos, "tag_empty@tag_empty");
                    prefs_1.putStringList("home_apps_list", appsList);
                }
                WidgetRefresher.refresh(act_1);
                PopupHolder.popupWindow.dismiss();
                break;
            case 2:
                Activity act_2 = this.activity;
                PrefsHelper prefs_2 = new PrefsHelper(act_2);
                String KEY = AppUiHelper.EMPTY_STRING;
                ArrayList<String> appsList_2 = prefs_2.getStringList(KEY);
                int pos_2 = this.position;
                if (pos_2 >= 0 && pos_2 < appsList_2.size()) {
                    // Unlike case 1, this removes the entry, so each later entry shifts down one
                    // index.
                    appsList_2.remove(pos_2);
                    prefs_2.putStringList(KEY, appsList_2);
                }
                PopupHolder.popupWindow.dismiss();
                Log.d("sender", "Broadcasting message");
                Intent intent_2 = new Intent("reload_page");
                // Dismisses first, then sends "reload_page" through LocalBroadcastManager, which
                // reaches only receivers registered inside this app.
                LocalBroadcastManager.getInstance(act_2).sendBroadcast(intent_2);
                break;
            default:
                Activity act = this.activity;
                PrefsHelper prefs = new PrefsHelper(act);
                ArrayList<String> appsList1 = prefs.getStringList("home_apps_list");
                appsList1.set(this.position, "tag_empty@tag_empty");
                prefs.putStringList("home_apps_list", appsList1);
                WidgetRefresher.refresh(act);
                PopupHolder.popupWindow.dismiss();
                break;
        }
    }
}
