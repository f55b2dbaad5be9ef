/*
 * Dialog click listener whose action decides the outcome: action 0 returns without touching the
 * dialog, and any other value dismisses it.
 */
package app.common;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissDialogListener(int action) {
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
