package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

/**
 * kind 0 dismisses a Dialog owner, and any other kind ends a HiddenAppsActivity owner as its back
 * does.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public CloseClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Dialog) this.owner).dismiss();
                return;
            default:
                ((HiddenAppsActivity) this.owner).onBackPressed();
                return;
        }
    }
}
