/*
 * Click handler for the controls of AppSearchFragment. Modes 0, 4 and any other shrink the view to
 * 95%, hide the keyboard and, 100 ms later, run DelayedAnimRunnable with codes 25, 27 and 28. Mode
 * 1 hides the keyboard, clears the search focus and, inside a HomePagerFragment, moves to the apps
 * page. Mode 2 animates the clear icon down and runs ActionRunnable when that ends. Mode 3 shows
 * three more recent apps.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final AppSearchFragment fragment;

    public SettingsClickListener(AppSearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUiHelper.hideKeyboard(this.fragment.getActivity());
                // new Handler() uses the calling thread's looper, which is the main thread for
                // click callbacks.
                new Handler().postDelayed(new app.tasks2.DelayedAnimRunnable(this, view, 25, false), 100);
                return;
            case 1:
                Fragment fragment = this.fragment;
                AppUiHelper.hideKeyboard(fragment.getActivity());
                // searchBox is static and may be null when no search view is set.
                if (AppSearchFragment.searchBox != null) {
                    AppSearchFragment.searchBox.clearFocus();
                }
                Fragment parent = fragment.getParentFragment();
                // Outside a HomePagerFragment, the tap only hides the keyboard and clears focus.
                if (parent instanceof HomePagerFragment) {
                    ((HomePagerFragment) parent).goToAppsPage();
                    return;
                }
                return;
            case 2:
                AppSearchFragment fragment2 = this.fragment;
                fragment2.clearIcon.animate().scaleY(0.9f);
                // View.animate() returns the same ViewPropertyAnimator each time, so scaleY and
                // scaleX run together and the end action fires once both finish.
                fragment2.clearIcon.animate().withEndAction(new ActionRunnable(1, this)).scaleX(0.9f);
                return;
            case 3:
                AppSearchFragment fragment3 = this.fragment;
                // Each tap shows three more recent apps, for example a limit of 6 becomes 9 before
                // the list is rebuilt.
                fragment3.recentLimit = fragment3.recentLimit + 3;
                fragment3.updateRecentApps();
                return;
            case 4:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUiHelper.hideKeyboard(this.fragment.getActivity());
                new Handler().postDelayed(new app.tasks2.DelayedAnimRunnable(this, view, 27, false), 100);
                return;
            default:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUiHelper.hideKeyboard(this.fragment.getActivity());
                new Handler().postDelayed(new app.tasks2.DelayedAnimRunnable(this, view, 28, false), 100);
                return;
        }
    }
}
