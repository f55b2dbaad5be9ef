/*
 * Click handler whose untyped fields change meaning with action. Action 0 saves the assistant app
 * picked in a radio-button dialog. Any other action updates a folder badge for one app and closes
 * the folder dialog.
 */
package zennotec.launcher.orbitui.ui;

import app.badge.FolderBadgeCounter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import app.home.FolderAppsAdapter;
import app.home.IconItemHolder;

public final class ChooserClickListener implements View.OnClickListener {
    /**
     * 0 selects the assistant chooser, and any other value selects the folder badge update.
     */
    public final int action;
    public final Object source;
    public final Object list;
    public final Object target;
    public final Object extra;
    public final Object dialog;

    public ChooserClickListener(Object source, Object list, Object target, Object extra, Object dialog, int action) {
        this.action = action;
        this.source = source;
        this.list = list;
        this.target = target;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                RadioGroup radioGroup = (RadioGroup) this.source;
                // The checked button's id is used directly as an index into the ResolveInfo list,
                // so the buttons must carry ids 0, 1, 2 and so on, matching list positions. The
                // value -1 means nothing is checked, and then nothing is saved.
                int checkedId = radioGroup.getCheckedRadioButtonId();
                if (checkedId != -1) {
                    ResolveInfo selectedApp = ((List<ResolveInfo>) this.list).get(checkedId);
                    String packageName = selectedApp.activityInfo.packageName;
                    SettingsPage settingsPage = (SettingsPage) this.target;
                    // The package name is stored under assistant_pkg with apply, which writes in
                    // the background without blocking the click.
                    MainActivity.getSharedPreferences(settingsPage).edit().putString("assistant_pkg", packageName).apply();
                    Toast.makeText(settingsPage, "Selected: " + selectedApp.loadLabel((PackageManager) this.extra), Toast.LENGTH_SHORT).show();
                }
                ((Dialog) this.dialog).dismiss();
                break;
            default:
                // In this branch list and target hold strings and extra holds the UserHandle. The
                // dialog field holds the IconItemHolder whose icon view is passed to the update.
                // The dialog that gets dismissed is the adapter's own.
                FolderAppsAdapter adapter = (FolderAppsAdapter) this.source;
                Context context = adapter.context;
                IconItemHolder holder = (IconItemHolder) this.dialog;
                ShapeableImageView icon = holder.icon;
                FolderBadgeCounter.update(context, (String) this.list, (String) this.target, (UserHandle) this.extra, icon);
                adapter.dialog.dismiss();
                break;
        }
    }
}
