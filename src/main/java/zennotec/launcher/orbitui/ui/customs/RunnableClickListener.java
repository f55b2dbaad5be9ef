package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

/**
 * Generic View.OnClickListener that delegates to a Runnable.
 *
 * The {@code mode} field controls pre-action behaviour:
 *   0 – dismiss any open popup then run the Runnable
 *   other – run the Runnable directly
 */
public final class RunnableClickListener implements View.OnClickListener {

    public final int      mode;
    public final Runnable action;

    /**
     * @param action Runnable to execute
     * @param mode   0 → PopupHolder.dismissPopup() + action; other → action only
     */
    public RunnableClickListener(Runnable action, int mode) {
        this.mode   = mode;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                PopupHolder.dismissPopup();
                action.run();
                break;
            default:
                // This reads slotCounts but does nothing with it, so every mode other than 0 only
                // runs the action.
                int[] t= UnreadNotificationBadge.slotCounts;

                action.run();
                break;
        }
    }
}
