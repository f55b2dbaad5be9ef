/*
 * A click listener that stores its owner as Object and casts it according to kind; any kind other
 * than 2 or 5 does nothing on click.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import dialer.ContactsFragment;

/**
 * A click listener whose action is picked by kind: 2 closes the locked apps' info dialog, 5 asks
 * for the contacts permission from the dialer's ContactsFragment.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public PreviewClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Each case casts owner to its own type, so the kind and the owner must be passed as a
            // matching pair.
            case 2:
                ((Dialog) owner).dismiss();
                return;
            case 5:
                // The answer arrives in the fragment's permission callback (RetryAction 25).
                ((ContactsFragment) owner).permissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
        }
    }
}
