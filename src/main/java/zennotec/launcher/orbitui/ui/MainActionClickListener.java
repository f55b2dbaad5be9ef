/*
 * Handles clicks for the main activity with one listener class whose action id, fixed at
 * construction, picks the branch in onClick. The branches read and change the activity's fields
 * and statics: the default-launcher dialog, the tutorial overlay and button, tutorialStep,
 * isTutorialMode and the outer view pager. Ids 0 to 7 have their own branches, and any other id
 * advances the tutorial based on activity.tutorialStep. Id 3 defers its work to
 * SettingsActionRunnable, which reads the activity back from this listener.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomePagerFragment;
import app.home.HomeSettingsFragment;
import zennotec.launcher.orbitui.R;
import views.ViewUtils;

// Click handler for MainActivity; the action id selects what a click does.

public final class MainActionClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, int actionId) {
        this.action   = actionId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {

            case 0: { // remembers when the default-launcher prompt was dismissed
                activity.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("last_default_launcher_prompt", System.currentTimeMillis())
                        .apply();
                // No null check here: this branch expects activity.dialog to be set.
                activity.dialog.dismiss();
            } break;

            case 1: { // premium hint toast
                Toast.makeText(activity.context,
                        activity.getString(R.string.premium_dialog_message), Toast.LENGTH_LONG).show();
            } break;

            case 2: { // toggles the tutorial overlay
                // The overlay's visibility is the toggle state; any value other than VISIBLE, such
                // as GONE, starts the tutorial.
                if (activity.tutorialOverlay.getVisibility() == View.VISIBLE) {
                    MainActivity.isTutorialMode = false;
                    activity.tutorialOverlay.setVisibility(View.GONE);
                    activity.testTutorialButton.setText("Start Tutorial");
                    // The null check lets the tutorial end when no swipe animation is running.
                    if (activity.swipeAnimator != null) { activity.swipeAnimator.cancel(); activity.swipeAnimator = null; }
                } else {
                    MainActivity.isTutorialMode = true;
                    // Starting resets the step to 1 and clears both visited flags, so a restarted
                    // tutorial begins from the first step.
                    activity.tutorialStep = 1;
                    activity.step1VisitedSearch = false;
                    activity.step2VisitedCategories = false;
                    activity.tutorialOverlay.setVisibility(View.VISIBLE);
                    activity.testTutorialButton.setText("End Tutorial");

                    // Jumps without animation to outer page 1, then moves the fragment found under
                    // that page's tag to its apps page; if the lookup yields no HomePagerFragment
                    // the move is skipped and step 1 is still set up.
                    if (MainActivity.viewPager != null) MainActivity.viewPager.setCurrentItem(1, false);
                    if (MainActivity.viewPager != null) {
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:R.id.pager:1");
                        if (fragment instanceof HomePagerFragment) {
                            ((HomePagerFragment) fragment).goToAppsPage();
                        }
                    }
                    MainActivity.setupTutorialStep1FromStatic(activity);
                }
            } break;

            case 3: { // opens the default-home settings after a short delay
                View rootView = ViewUtils.getRootView(v);
                // Waits 250 ms on the root view, then runs action 0 with this listener as target,
                // which opens the default-home settings and dismisses the dialog only if it is
                // showing.
                rootView.postDelayed(new SettingsActionRunnable(0, this), 250);
            } break;

            case 4: {
                MainActivity.finishTutorialQuietly(activity);
            } break;

            case 5: {
                MainActivity.sendPilotRewardsNotificationFromStatic(activity);
            } break;

            case 6: { // opens the home apps customisation screen
                HomeSettingsFragment homeSettingsFragment = new HomeSettingsFragment();
                activity.redoSelectLayout(homeSettingsFragment, "home_apps_customise");
            } break;

            case 7: {
                // Passes false, while the startup runnable and broadcast receiver action 0 pass
                // true.
                activity.firstTime(false);
            } break;

            default: { // advances the tutorial according to the current step
                // Steps 1 and 2 animate the home fragment's inner pager to page 0 or 2, steps 3 to
                // 5 hand over to the static step methods, step 6 animates the outer pager to page
                // 0, and any other step does nothing.
                if (activity.tutorialStep == 1) {
                    if (MainActivity.viewPager != null) {
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:R.id.pager:1");
                        if (fragment instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) fragment).pager;
                            if (pager != null) pager.setCurrentItem(0, true);
                        }
                    }
                } else if (activity.tutorialStep == 2) {
                    if (MainActivity.viewPager != null) {
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:R.id.pager:1");
                        if (fragment instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) fragment).pager;
                            if (pager != null) pager.setCurrentItem(2, true);
                        }
                    }
                } else if (activity.tutorialStep == 3) {
                    MainActivity.setupTutorialStep4FromStatic(activity);
                } else if (activity.tutorialStep == 4) {
                    MainActivity.setupTutorialStep5FromStatic(activity);
                } else if (activity.tutorialStep == 5) {
                    MainActivity.finishTutorialAndOpenSettingsFromStatic(activity);
                } else if (activity.tutorialStep == 6) {
                    if (MainActivity.viewPager != null) MainActivity.viewPager.setCurrentItem(0, true);
                }
            } break;
        }
    }
}
