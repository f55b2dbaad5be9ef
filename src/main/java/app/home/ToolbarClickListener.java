/*
 * Both modes first dismiss the static popupWindow, if it exists, so the menu closes before any
 * action runs. In mode 0, the new panel is added only if AppUiHelper.isAlwaysEnabled is true or
 * widgetItems has at most one entry. Otherwise the prime dialog is shown and nothing is added.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Drawer toolbar click handler: mode 0 adds a panel, any other mode toggles the shared popupShowing
 * flag and redraws the list.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final AppDrawerFragment owner;

    public ToolbarClickListener(AppDrawerFragment appDrawerFragment, int i) {
        this.mode = i;
        this.owner = appDrawerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PopupWindow popupWindow = AppDrawerFragment.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AppDrawerFragment appDrawerFragment = this.owner;
                // For example, with two widget items and isAlwaysEnabled false, the prime dialog
                // appears; with one item, the panel is added.
                if (!AppUiHelper.isAlwaysEnabled(appDrawerFragment.context) && appDrawerFragment.widgetItems.size() > 1) {
                    AppUiHelper.showPrimeDialog(appDrawerFragment.context);
                } else {
                    appDrawerFragment.emptyContainer.setVisibility(View.VISIBLE);
                    // The empty container is shown first, and ActionRunnable(3, this) runs 100 ms
                    // later on a Handler bound to the current thread's looper.
                    new Handler().postDelayed(new ActionRunnable(3, this), 100L);
                }
                return;
            default:
                PopupWindow popupWindow2 = AppDrawerFragment.popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                // popupShowing is static, so it is shared by every drawer instance.
                AppDrawerFragment.popupShowing = !AppDrawerFragment.popupShowing;
                // The whole list is redrawn so that every row reflects the new flag.
                this.owner.adapter.notifyDataSetChanged();
                return;
        }
    }
}
