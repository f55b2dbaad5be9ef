package zennotec.launcher.orbitui.ui.customs;

import android.widget.PopupWindow;

import app.tasks.AnimationEndAction;

/**
 * When the popup closes, any pending action still queued on PopupHolder.handler is cancelled, so
 * it does not fire afterwards.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
        // Cancel the pending action once the popup is gone
        AnimationEndAction pending = PopupHolder.pendingAction;
        if (pending != null) {
            PopupHolder.handler.removeCallbacks(pending);
        }
    }
}
