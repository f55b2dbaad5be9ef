/*
 * Forwards the dialog's back key to AdapterSwitchClickListener.
 */
package app.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AdapterSwitchClickListener clickListener;

    public BackKeyListener(AdapterSwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the release of back is
        // handled and consumed; every other key passes on.
        if (i != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        this.clickListener.onClick(null);
        return true;
    }
}
