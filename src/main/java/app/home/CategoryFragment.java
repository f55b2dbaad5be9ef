/*
 * Click handler for the two options in a slot's bottom sheet: it dismisses the sheet, then starts
 * either the app picker or the icon picker for a result back in BottomWidgetFragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CategoryFragment implements View.OnClickListener {
    /**
     * Mode 0 opens the app picker; any other value opens the icon picker.
     */
    public final int mode;
    public final BottomWidgetFragment fragment;
    public final BottomSheetDialog dialog;
    public final int slot;

    public CategoryFragment(BottomWidgetFragment fragment, BottomSheetDialog dialog, int slot, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        int slot = this.slot;
        BottomSheetDialog dialog = this.dialog;
        BottomWidgetFragment fragment = this.fragment;
        // Request codes 101-104 pick an app, 111-114 pick an icon for slots 1-4
        switch (mode) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent(fragment.context, AppPickerActivity.class);
                // Slot values other than 1 to 3 all map to the last code, so slot 4, or any
                // out-of-range slot, yields 104 here and 114 below.
                fragment.startActivityForResult(intent, slot == 1 ? 101 : slot == 2 ? 102 : slot == 3 ? 103 : 104);
                break;
            default:
                dialog.dismiss();
                Intent intent2 = new Intent(fragment.context, IconPickerActivity.class);
                fragment.startActivityForResult(intent2, slot == 1 ? 111 : slot == 2 ? 112 : slot == 3 ? 113 : 114);
                break;
        }
    }
}
