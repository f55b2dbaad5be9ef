/*
 * One click listener class serves several controls of the clock-weather fragment, and the action
 * number chosen at construction decides what a click does. A click opens a system settings screen,
 * fetches location or asks for permission, builds and styles the weather settings dialog, opens
 * the calendar popup, or launches an installed clock app. The weather dialog wires its controls to
 * this class, LayoutChoiceListener and ViewActionListener. It stores its city input, message text
 * and loading layout on the fragment so those listeners can reach them.
 */
package app.widget.clock;

import app.badge.FolderBadgeCounter;

import androidx.appcompat.app.AppCompatDialog;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ViewActionListener;

import app.home.AllAppsFragment;
import app.home.LayoutChoiceListener;

import androidx.core.content.PermissionChecker;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import zennotec.launcher.orbitui.R;
import android.content.pm.PackageManager;

public final class SettingsClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 have their own cases, and any other value opens
     * the battery saver settings.
     */
    public final int action;
    public final ClockWeatherFragment fragment;

    public SettingsClickHandler(ClockWeatherFragment clockWeatherFragment, int action) {
        this.action = action;
        this.fragment = clockWeatherFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Fragment fragment = this.fragment;
                try {
                    // If no activity handles the storage settings action, the exception drops
                    // through to the general settings screen. That fallback call is not itself
                    // guarded.
                    fragment.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                } catch (Exception e) {
                    fragment.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return;
            }
            case 1: {
                ClockWeatherFragment fragment = this.fragment;
                // With coarse location granted, the fetch runs on a new thread so it stays off the
                // UI thread. Otherwise the fragment asks for the permission with request code
                // 1001, and its permission result handling has to use the same code.
                if (PermissionChecker.checkSelfPermission(fragment.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    new Thread(() -> fragment.fetchLocation()).start();
                } else {
                    fragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                }
                return;
            }
            case 2: {
                // weather settings dialog
                ClockWeatherFragment fragment = this.fragment;
                Typeface typeface = IconUtils.getTypeface(fragment.context);
                AppCompatDialog dialog = new AppCompatDialog(fragment.context);
                dialog.setContentView(R.layout.dialog_weather_settings);
                // The dialog is shown first; its views are looked up, given backgrounds and styled
                // afterwards.
                dialog.show();
                ((ConstraintLayout) dialog.findViewById(R.id.dialog_root)).setBackground(IconUtils.getRoundedBackground(fragment.context, 10, false));
                TextView titleText = dialog.findViewById(R.id.weather_settings_title);
                (fragment.cityInput = dialog.findViewById(R.id.weather_city_input)).setBackground(IconUtils.getFieldBackground(fragment.context));
                View locationButton = dialog.findViewById(R.id.weather_location_button);
                TextView unitLabel = dialog.findViewById(R.id.weather_unit_label);
                RadioGroup unitGroup = dialog.findViewById(R.id.weather_unit_group);
                RadioButton firstUnit = dialog.findViewById(R.id.radio_unit_first);
                RadioButton secondUnit = dialog.findViewById(R.id.radio_unit_second);
                TextView saveButton = dialog.findViewById(R.id.weather_save_button);
                fragment.messageText = dialog.findViewById(R.id.weather_last_update);
                View refreshButton = dialog.findViewById(R.id.weather_refresh_button);
                // The stored last update time is appended to the label, or "--" when no time has
                // been saved.
                fragment.messageText.setText(fragment.getString(R.string.weather_last_update)
                        + MainActivity.getSharedPreferences(fragment.context).getString("last_update_weather_time", "--"));
                // Kept on the fragment so the refresh action can show and hide the loading
                // overlay.
                fragment.popupLayout = dialog.findViewById(R.id.loading_layout);
                ProgressBar loadingBar = dialog.findViewById(R.id.loading_bar);
                TextView loadingText = dialog.findViewById(R.id.loading_text);
                refreshButton.setOnClickListener(new ViewActionListener(fragment, refreshButton, 5, false));
                // The loading overlay starts gone until a refresh shows it.
                fragment.popupLayout.setVisibility(View.GONE);
                // Every text in the dialog gets the same launcher typeface and text color.
                int textColor = IconUtils.getTextColor(fragment.context);
                titleText.setTypeface(typeface);
                titleText.setTextColor(textColor);
                fragment.cityInput.setTypeface(typeface);
                fragment.cityInput.setTextColor(textColor);
                unitLabel.setTypeface(typeface);
                unitLabel.setTextColor(textColor);
                firstUnit.setTypeface(typeface);
                firstUnit.setTextColor(textColor);
                secondUnit.setTypeface(typeface);
                secondUnit.setTextColor(textColor);
                loadingText.setTypeface(typeface);
                loadingText.setTextColor(textColor);
                fragment.messageText.setTypeface(typeface);
                fragment.messageText.setTextColor(textColor);
                saveButton.setTypeface(typeface);
                saveButton.setTextColor(textColor);
                saveButton.setBackground(IconUtils.getFieldBackground(fragment.context));
                // Preselects the second radio button for Fahrenheit and the first otherwise. This
                // happens before the change listener is attached, so the preselection does not
                // trigger it.
                if (IconUtils.isFahrenheit(fragment.context)) {
                    secondUnit.setChecked(true);
                } else {
                    firstUnit.setChecked(true);
                }
                unitGroup.setOnCheckedChangeListener(new LayoutChoiceListener(fragment, 1));
                // The location button reuses action 1 of this class, so it behaves the same as the
                // fragment's own location control.
                locationButton.setOnClickListener(new SettingsClickHandler(fragment, 1));
                // Save gets the dialog itself along with the fragment.
                saveButton.setOnClickListener(new ViewActionListener(fragment, dialog, 6, false));
                return;
            }
            // Actions 3 and 4 both open the calendar popup at the clicked view.
            case 3: {
                ClockWeatherFragment fragment = this.fragment;
                fragment.showCalendarPopup(view);
                return;
            }
            case 4: {
                ClockWeatherFragment fragment = this.fragment;
                fragment.showCalendarPopup(view);
                return;
            }
            case 5:
                // open the first installed app that looks like a clock
                if (AllAppsFragment.appItems != null) {
                    for (int i = 0; i < AllAppsFragment.appItems.size(); i++) {
                        AppInfo appInfo = (AppInfo) AllAppsFragment.appItems.get(i);
                        String label = appInfo.label;
                        String packageName = appInfo.packageName;
                        // Items are checked in list order, and the first match is launched. An
                        // item matches if its label equals "clock" in any case, or if its package
                        // name contains lowercase "clock". So an earlier app with package
                        // "com.x.clock" wins over a later app labeled "Clock". If nothing matches,
                        // nothing happens.
                        boolean equalsIgnoreCase = label.equalsIgnoreCase("clock");
                        ClockWeatherFragment fragment = this.fragment;
                        if (equalsIgnoreCase) {
                            FolderBadgeCounter.launch(fragment.context, packageName, appInfo.className, null, null);
                            return;
                        }
                        if (packageName.contains("clock")) {
                            FolderBadgeCounter.launch(fragment.context, packageName, appInfo.className, null, null);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 6: {
                // Action 6 goes straight to the general settings screen, with no fallback.
                Intent intent = new Intent("android.settings.SETTINGS");
                this.fragment.startActivity(intent);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                try {
                    // Opens the battery saver settings, falling back to general settings if that
                    // screen cannot be started.
                    fragment.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                } catch (Exception e) {
                    fragment.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return;
            }
        }
    }
}
