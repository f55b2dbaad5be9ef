/*
 * Clears the fragment's dialog reference when the dialog it was built for is dismissed. The
 * identity check leaves the field alone if the fragment has since stored another dialog, so a
 * stale dismissal cannot null it. Both kinds behave the same.
 */
package app.category.view;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final CategoryFragment fragment;
    public final Dialog dialog;

    public DialogDismissListener(CategoryFragment fragment, Dialog dialog, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                CategoryFragment b = this.fragment;
                if (b.dialog == this.dialog) b.dialog = null;
                return;
            }
            default: {
                CategoryFragment f = this.fragment;
                if (f.dialog == this.dialog) f.dialog = null;
                return;
            }
        }
    }
}
