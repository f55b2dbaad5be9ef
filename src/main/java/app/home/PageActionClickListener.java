/*
 * Handles the buttons of the widget page by action id. Ids 0 and 1 open the fragment's popup menu
 * anchored to overlayImage or backButton. Id 2 clears and reloads the widget list. Any other id
 * opens the menu through WidgetLoadTask unless a gate stops it. Delayed steps are posted on a new
 * Handler, so they run after the current click returns.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import android.view.HapticFeedbackConstants;

public final class PageActionClickListener implements View.OnClickListener {
    final public int actionId;
    final public AppDrawerFragment fragment;

    public PageActionClickListener(AppDrawerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AppDrawerFragment settingsHolder = this.fragment;
                // The menu point is 85% across and 55% down the screen, which is 918, 1320 on a
                // 1080 x 2400 display.
                settingsHolder.showPopupMenu(
                        settingsHolder.getActivity(),
                        settingsHolder.overlayImage,
                        (float) (settingsHolder.getResources().getDisplayMetrics().widthPixels * 85) / 100.0f,
                        (float) (settingsHolder.getResources().getDisplayMetrics().heightPixels * 55) / 100.0f);
                return;
            case 1:
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AppDrawerFragment settingsHolder2 = this.fragment;
                settingsHolder2.showPopupMenu(
                        settingsHolder2.getActivity(),
                        settingsHolder2.backButton,
                        (float) (settingsHolder2.getResources().getDisplayMetrics().widthPixels * 85) / 100.0f,
                        (float) (settingsHolder2.getResources().getDisplayMetrics().heightPixels * 55) / 100.0f);
                return;
            case 2:
                view.animate().rotationBy(360.0f).setDuration(500L).start();
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.clear_widgets), Toast.LENGTH_SHORT).show();
                // Emptying the list and notifying the adapter clears the page at once;
                // WidgetLoadTask mode 1 refills it 200 ms later by calling loadWidgets.
                this.fragment.widgetItems.clear();
                IconAdapter baseAdapter = this.fragment.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new WidgetLoadTask(this.fragment, 1), 200L);
                return;
            default:
                // The menu opens when AppUiHelper.isAlwaysEnabled is true or the page has at most
                // one widget item; otherwise the prime dialog is shown instead.
                if (AppUiHelper.isAlwaysEnabled(this.fragment.context) || this.fragment.widgetItems.size() <= 1) {
                    view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                    // Mode 2 shows the menu after 300 ms, and only if the fragment is still added
                    // by then.
                    new Handler().postDelayed(new WidgetLoadTask(this.fragment, 2), 300L);
                    return;
                }
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                AppUiHelper.showPrimeDialog(this.fragment.context);
                return;
        }
    }
}
