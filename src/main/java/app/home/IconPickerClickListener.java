/*
 * One click listener for three IconPickerActivity buttons. Type 0 finishes the activity, type 1
 * calls setFilled(true), and any other value calls setFilled(false).
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class IconPickerClickListener implements View.OnClickListener {

    public final IconPickerActivity activity;
    // Selects which click action this listener performs.
    public final int type;

    public IconPickerClickListener(IconPickerActivity iconPickerActivity, int i2) {
        this.type = i2;
        this.activity = iconPickerActivity;
    }

    @Override
    public final void onClick(View view) {
        IconPickerActivity iconPickerActivity = this.activity;
        switch (this.type) {
            case 0:
                int i2 = IconPickerActivity.NO_FLAGS;
                // Closes the picker.
                iconPickerActivity.finish();
                return;
            case 1:
                int i3 = IconPickerActivity.NO_FLAGS;
                iconPickerActivity.setFilled(true);
                return;
            default:
                int i4 = IconPickerActivity.NO_FLAGS;
                // Every type other than 0 and 1 ends here.
                iconPickerActivity.setFilled(false);
                return;
        }
    }
}
