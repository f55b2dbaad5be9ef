/*
 * Handles clicks for one of three actions chosen by the id given at construction. Id 0 dismisses
 * any shared popup and opens the hidden-apps screen at once. Id 1 posts a DispatchRunnable tagged
 * 4, and any other id posts one tagged 5, each after a 100 ms delay.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final FragmentActivity activity;

    public ActionClickListener(FragmentActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                PopupWindow popupWindow = PopupHolder.popupWindow;
                // The shared popup field can be null, so dismissal is skipped when no popup is
                // held.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Activity activity = this.activity;
                Intent intent = new Intent(activity, HiddenAppsActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                new Handler().postDelayed(new DispatchRunnable(4, this), 100L);
                break;
            default:
                new Handler().postDelayed(new DispatchRunnable(5, this), 100L);
                break;
        }
    }
}
