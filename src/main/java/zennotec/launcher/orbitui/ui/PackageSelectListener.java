/*
 * Handles a tap on a package row: it stores the row's package name and label in the activity,
 * refreshes it through updateUi, populateGrid and showApplyButton, closes the bottom sheet and
 * rebinds the list. The activity and the sheet are reached through the adapter's extra field, a
 * ThemeItemClickListener whose owner and target are cast to the expected types.
 */
package zennotec.launcher.orbitui.ui;

import android.content.pm.ResolveInfo;
import android.view.View;

import listeners.ThemeItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PackageSelectListener implements View.OnClickListener {
    public final IconAdapter owner;
    public final ResolveInfo resolveInfo;
    public final CharSequence label;
    public final int mode;

    public PackageSelectListener(IconAdapter owner, ResolveInfo resolveInfo, CharSequence label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.resolveInfo = resolveInfo;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // The 0 case and the default run the same steps, so the mode value does not change the
        // outcome.
        switch (this.mode) {
            case 0: {
                IconAdapter owner = this.owner;
                String packageName = this.resolveInfo.activityInfo.packageName;
                String label = this.label.toString();
                // A wrong type in extra or owner throws ClassCastException before any state
                // changes; a wrong target type throws only after the activity was already updated.
                ThemeItemClickListener adapter = (ThemeItemClickListener) owner.extra;
                IconPackActivity2 activity = (IconPackActivity2) adapter.owner;
                // The selection fields are written before the refresh calls, so those calls run
                // after the new package and title are set.
                activity.selectedPackage = packageName;
                activity.packTitle = label;
                activity.updateUi();
                activity.populateGrid();
                activity.showApplyButton();
                ((BottomSheetDialog) adapter.target).dismiss();
                owner.notifyDataSetChanged();
                return;
            }
            default: {
                IconAdapter owner2 = this.owner;
                String packageName2 = this.resolveInfo.activityInfo.packageName;
                String label2 = this.label.toString();
                ThemeItemClickListener adapter2 = (ThemeItemClickListener) owner2.extra;
                IconPackActivity2 activity2 = (IconPackActivity2) adapter2.owner;
                activity2.selectedPackage = packageName2;
                activity2.packTitle = label2;
                activity2.updateUi();
                activity2.populateGrid();
                activity2.showApplyButton();
                ((BottomSheetDialog) adapter2.target).dismiss();
                owner2.notifyDataSetChanged();
                return;
            }
        }
    }
}
