/*
 * Dismisses the dialog it was built with when its view is clicked; the click does not read kind.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The cancel button of a settings dialog: closes that dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A click on a dialog that is already closed does nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
