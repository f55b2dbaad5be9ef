/*
 * Handles clicks on the badge settings screen, and the mode given at construction picks the
 * action. The actions are clearing or filling the stored set under "badge_disabled_packages",
 * opening the upsell sheet, exiting, opening notification-access settings, or reacting to the
 * access switch. Each branch that changes the stored set writes it first, then refreshes the view
 * model, then refreshes the badges. The switch branch checks listener access before it checks the
 * trial state, and it ends every path with refreshState.
 */
package app.orbit.callbacks;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.animation.ObjectAnimator;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import app.badge.BadgeItem;
import app.badge.HomeViewModel;
import app.badge.TrialManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;
import v4.BadgeRefresher;

import java.util.ArrayList;
import java.util.HashSet;
import zennotec.launcher.orbitui.R;

public final class BadgeClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 each have their own case, and any other value treats the clicked view as the
     * access Switch.
     */
    public final int mode;
    public final UnreadNotificationBadge badge;

    public BadgeClickListener(UnreadNotificationBadge badge, int mode) {
        this.mode = mode;
        this.badge = badge;
    }

    @Override
    public final void onClick(View v) {
        UnreadNotificationBadge o = this.badge;
        switch (mode) {
        // Mode 0 stores an empty set under the key, then reloads the list and the badges.
        case 0: {
            UnreadNotificationBadge a = o;
            HomeViewModel vm = a.listViewModel;
            HashSet<String> cleared = new HashSet<>();
            SharedPreferences prefs = MainActivity.getSharedPreferences(vm.repository.context);
            prefs.edit().putStringSet("badge_disabled_packages", cleared).apply();
            vm.refresh();
            BadgeRefresher.refreshBadges(a.activityContext);
            break;
        }
        case 1: {
            UnreadNotificationBadge a = o;
            HomeViewModel vm = a.listViewModel;
            HashSet<String> names = new HashSet<>();
            // The HashSet drops duplicates, so two items of one package give a single entry.
            for (BadgeItem item : vm.allItems) {
                names.add(item.packageName);
            }
            ArrayList<String> list = new ArrayList<>(names);
            SharedPreferences prefs = MainActivity.getSharedPreferences(vm.repository.context);
            // putStringSet receives a newly built HashSet, so later changes to names or list do
            // not reach the stored value.
            prefs.edit().putStringSet("badge_disabled_packages", new HashSet<>(list)).apply();
            vm.refresh();
            BadgeRefresher.refreshBadges(a.activityContext);
            break;
        }
        // Modes 2 and 3 do the same thing.
        case 2: {
            o.showUpsellSheet();
            break;
        }
        case 3: {
            o.showUpsellSheet();
            break;
        }
        case 4: {
            o.handleExit();
            break;
        }
        case 5: {
            AppUiHelper.performHapticFeedback(v);
            // These three flags are set before leaving for settings, and they are reset below if
            // the settings screen could not be opened, so a failed attempt leaves none of them
            // set.
            o.ignoreNextResume = true;
            o.introPending = true;
            o.returningFromSettings = true;
            if (!OrbitNotificationListenerService.openListenerSettings(o)) {
                Toast.makeText(o.activityContext, o.getString(R.string.notification_access_open_failed), Toast.LENGTH_SHORT).show();
                o.ignoreNextResume = false;
                o.introPending = false;
                o.returningFromSettings = false;
            }
            break;
        }
        default: {
            UnreadNotificationBadge a = o;
            // The cast means this mode must only be attached to a Switch. A CompoundButton toggles
            // before calling its click listener, so isChecked already gives the new state.
            Switch accessSwitch = (Switch) v;
            if (accessSwitch.isChecked()) {
                // Turning the switch on without listener access reverts it, shows a toast, shakes
                // the pulse button and reveals the permission panel.
                if (!OrbitNotificationListenerService.isListenerEnabled(a)) {
                    accessSwitch.setChecked(false);
                    Toast.makeText(a.activityContext, a.getString(R.string.notification_access_open_failed), Toast.LENGTH_SHORT).show();
                    if (a.pulseButton != null) {
                        // The button swings sideways by 25, then 15, then 6 pixels and comes back
                        // to 0, all within 500 ms.
                        ObjectAnimator shake = ObjectAnimator.ofFloat(a.pulseButton, "translationX", 0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f);
                        shake.setDuration(500);
                        shake.start();
                    }
                    if (a.permissionPanel != null) {
                        a.permissionPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    TrialManager trialManager = TrialManager.getInstance(a);
                    // An expired trial keeps the switch off and shows the upsell sheet instead of
                    // turning badges on.
                    if (trialManager.isTrialExpired()) {
                        if (a.accessSwitch != null) {
                            a.accessSwitch.setChecked(false);
                        }
                        a.showUpsellSheet();
                    } else {
                        Toast.makeText(a, a.getString(R.string.trial_started), Toast.LENGTH_SHORT).show();
                        // Otherwise the trial starts, the setting is saved as "on", badges
                        // refresh, and the system is asked to rebind the listener service.
                        trialManager.startTrial();
                        AppUiHelper.setNotificationSetting(a, "on");
                        BadgeRefresher.refreshBadges(a);
                        Context ctx = a.getApplicationContext();
                        ComponentName component = new ComponentName(ctx, OrbitNotificationListenerService.class);
                        // requestRebind can throw; any Throwable is logged and ignored, so
                        // refreshPresetState still runs.
                        try {
                            NotificationListenerService.requestRebind(component);
                        } catch (Throwable ignored) {
                            Log.w("OrbitNotificationListenerService", "requestRebind failed", ignored);
                        }
                        a.refreshPresetState();
                    }
                }
            } else {
                // Unchecking saves "off", then refreshes the badges and the preset state.
                Toast.makeText(a, a.getString(R.string.badges_turned_off), Toast.LENGTH_SHORT).show();
                AppUiHelper.setNotificationSetting(a, "off");
                BadgeRefresher.refreshBadges(a);
                a.refreshPresetState();
            }
            // This runs after every switch path, including the one where the switch was reverted.
            a.refreshState();
            break;
        }
        }
    }
}
