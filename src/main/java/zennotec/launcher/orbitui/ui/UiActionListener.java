/*
 * Runs one of several actions on click, chosen by the kind it was built with; only kind 8 is
 * handled, and any other kind does nothing.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * A click listener picked by kind: 8 is the "go premium" button of the voice assistant's limit
 * dialog, which closes the dialog and opens the purchase page.
 */
public final class UiActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public UiActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 8: {
                // For kind 8, target must be a Dialog, or the cast throws.
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                // The dialog's context still starts the purchase page after dismiss.
                dialog.getContext().startActivity(new Intent(dialog.getContext(), NewBillingPage.class));
                return;
            }
        }
    }
}
