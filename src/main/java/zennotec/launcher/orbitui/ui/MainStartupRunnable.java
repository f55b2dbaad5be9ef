/*
 * Runs deferred startup, tutorial and periodic work for the main activity, with the action id
 * fixed at construction picking one branch per run. Most branches work on MainActivity's statics
 * (the view pager, first-time views, tutorial flags) and on the activity passed in, so they expect
 * those views to exist by the time the runnable fires. Tutorial branches 6 to 8 act only when
 * tutorial mode is on and the step matches, so a run after the tutorial moved on changes nothing.
 * Any id outside 0 to 11 runs the periodic checks and reposts itself every minute.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.home.DiyThemeFragment;
import app.home.HomePagerFragment;
import zennotec.launcher.orbitui.ui.customs.AppGridFragment;
import app.utils.AppIconLoader;
import zennotec.launcher.orbitui.R;

// Runnable for MainActivity; the action id selects what runs.

public final class MainStartupRunnable implements Runnable {

    public final int          action;
    public final MainActivity activity;

    public MainStartupRunnable(MainActivity activity, int actionId) {
        this.action   = actionId;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {

            case 0: {
                MainActivity.first_time_header_text.setTypeface(AppUiHelper.getTypeface(activity.context));
                MainActivity.apply_button.setTypeface(AppUiHelper.getTypeface(activity.context));
                activity.firstTime(true);
            } break;

            case 1: { // shrinks the pager and shows the DIY fragment
                activity.diy_fragment_container.removeAllViews();
                // animate() returns the same animator for the view on each call, so the scale and
                // translation changes run as one animation.
                MainActivity.viewPager.animate().scaleX(0.5f);
                MainActivity.viewPager.animate().scaleY(0.5f);
                // Integer math: a 2000 px screen gives -18 * 2000 / 100 = -360, moving the pager
                // up by 18% of the height.
                MainActivity.viewPager.animate().translationY((-18 * activity.screenHeight) / 100);
                MainActivity.viewPager.animate().translationX(0f);
                activity.diy_fragment_container.setVisibility(View.VISIBLE);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#50000000"));
                // Stroke is 1/200 and corner radius 3/100 of the screen width, truncated: 1080 px
                // gives a 5 px stroke and a 32 px radius.
                int strokeWidth = activity.screenWidth / 200;
                gd.setStroke(strokeWidth, Color.parseColor("#444444"));
                gd.setCornerRadius((3 * activity.screenWidth) / 100);
                MainActivity.viewPager.setBackground(gd);
                activity.redoDIYFragment(new DiyThemeFragment(), "diy_mode_frag");
            } break;

            case 2: { // only when this launcher isn't the default one
                // Skips the notification when this launcher is already the default home app.
                if (!MainActivity.isMyLauncherDefault(activity.context)) {
                    MainActivity.sendDefaultLauncherNotificationFromStatic(activity);
                }
            } break;

            case 3: { // registers ringer + battery/charging receivers
                // Each receiver is registered only while its flag on the activity is unset, and
                // the flag is marked right after, so running this action again doesn't register
                // the same receiver twice.
                if (!MainActivity.isRingerReceiverRegistered(activity)) {
                    IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
                    activity.registerReceiver(activity.ringerReceiver, filter);
                    MainActivity.markRingerReceiverRegistered(activity);
                }
                if (!MainActivity.isBatteryReceiverRegistered(activity)) {
                    // Battery changes are a sticky broadcast, so the receiver also gets the latest
                    // battery state soon after it is registered.
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    activity.registerReceiver(activity.mBatteryReceiver, filter);
                    MainActivity.markBatteryReceiverRegistered(activity);
                }
                if (!MainActivity.isChargingReceiverRegistered(activity)) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_POWER_CONNECTED);
                    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                    // On API 33 and up the receiver is registered as not exported, so other apps
                    // can't send to it; the system's power broadcasts still arrive.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.registerReceiver(activity.mChargingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        activity.registerReceiver(activity.mChargingReceiver, filter);
                    }
                    MainActivity.markChargingReceiverRegistered(activity);
                    android.util.Log.d("OrbitCharging", "ChargingReceiver registered dynamically in MainActivity");
                }
            } break;

            case 4: {
                AppIconLoader.openDefaultLauncherSettings(activity.context);
            } break;

            case 5: {
                AppIconLoader.openDefaultLauncherSettings(activity.context);
            } break;

            case 6: { // tutorial step 3 → 4
                if (MainActivity.isTutorialMode) {
                    if (activity.tutorialStep == 3) {
                        MainActivity.setupTutorialStep4FromStatic(activity);
                    }
                }
            } break;

            case 7: { // tutorial step 4 → 5
                if (MainActivity.isTutorialMode) {
                    if (activity.tutorialStep == 4) {
                        MainActivity.setupTutorialStep5FromStatic(activity);
                    }
                }
            } break;

            case 8: { // tutorial step 5 → done (open settings)
                if (MainActivity.isTutorialMode) {
                    if (activity.tutorialStep == 5) {
                        MainActivity.finishTutorialAndOpenSettingsFromStatic(activity);
                    }
                }
            } break;

            case 9: { // tutorial: scroll to the apps page
                // The break leaves the switch early when the tutorial is off or the pager isn't
                // set; cases 9 and 10 do the same thing.
                if (!MainActivity.isTutorialMode || MainActivity.viewPager == null) break;
                Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:R.id.pager:1");
                if (fragment instanceof HomePagerFragment) {
                    ((HomePagerFragment) fragment).goToAppsPage();
                }
            } break;

            case 10: { // tutorial: scroll to the apps page
                if (!MainActivity.isTutorialMode || MainActivity.viewPager == null) break;
                Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:R.id.pager:1");
                if (fragment instanceof HomePagerFragment) {
                    ((HomePagerFragment) fragment).goToAppsPage();
                }
            } break;

            case 11: { // shows the add-apps fragment
                // progressLay is not null-checked; it is expected to exist whenever
                // first_time_container does.
                if (MainActivity.first_time_container != null) {
                    AppGridFragment addAppsFragment = new AppGridFragment();
                    activity.redoAddAppsFragment(addAppsFragment, "add_apps_fragment");
                    MainActivity.first_time_container.setVisibility(View.VISIBLE);
                    MainActivity.progressLay.setVisibility(View.GONE);
                }
            } break;

            default: { // periodic checks, rescheduled every minute
                MainActivity.showCustomizeDialogIfDue(activity);
                MainActivity.showWallpaperReminderIfDue(activity);
                MainActivity.checkAndSendPilotRewardsFromStatic(activity);
                // Reposts this same instance on the usage handler 60 000 ms later, so the checks
                // repeat until that handler drops the callback.
                MainActivity.getUsageHandler(activity).postDelayed(this, 60 * 1000);
            } break;
        }
    }
}
