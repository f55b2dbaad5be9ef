/*
 * Filters a fixed list of apps as the user types. On each text change it builds a new list of
 * every app whose label contains the current text, ignoring case, gives it to the icons adapter
 * and tells the adapter to redraw. The full list is never changed, so deleting characters widens
 * the results again.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppInfo;

public final class AppSearchWatcher implements TextWatcher {
    public final ArrayList allApps;
    public final AllIconsAdapter allIconsAdapter;

    public AppSearchWatcher(ArrayList allApps, AllIconsAdapter allIconsAdapter) {
        this.allApps = allApps;
        this.allIconsAdapter = allIconsAdapter;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Keep only the apps whose label contains the typed text, ignoring case
        ArrayList arrayList = new ArrayList();
        for (AppInfo appInfo : (ArrayList<AppInfo>) this.allApps) {
            // An empty query is contained in every label, so clearing the box shows all apps
            // again.
            if (appInfo.label.toLowerCase().contains(charSequence.toString().toLowerCase()))
                arrayList.add(appInfo);
        }
        AllIconsAdapter allIconsAdapter = this.allIconsAdapter;
        allIconsAdapter.items = arrayList;
        allIconsAdapter.notifyDataSetChanged();
    }
}
