/*
 * Closes the shared popup dialog in PopupHolder.dialog when clicked with mode 0 or 1, first
 * checking that a dialog exists and is showing; any other mode reads a default index and changes
 * nothing.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

public final class DialogDismissClickListener implements View.OnClickListener {

    /**
     * 0, 1 → dismiss the shared Dialog (PopupHolder.dialog)
     * other → no action
     */
    public final int mode;

    public DialogDismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 run identical bodies, so a caller can pass either one to get the guarded
        // dismiss.
        switch (mode) {
            case 0:
                Dialog d0 = PopupHolder.dialog;
                if (d0 != null && d0.isShowing()) {
                    d0.dismiss();
                }
                break;

            case 1:
                Dialog d1 = PopupHolder.dialog;
                if (d1 != null && d1.isShowing()) {
                    d1.dismiss();
                }
                break;

            default:
                int index=CategoryFullViewActivity.DEFAULT_INDEX;
                break;
        }
    }
}
