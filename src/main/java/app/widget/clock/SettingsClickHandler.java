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

/**
 * One click listener shared by several views. The action chooses what the click does.
 */
public final class SettingsClickHandler implements View.OnClickListener {
    public final int action;
    public final ClockWeatherFragment fragment;

    public SettingsClickHandler(ClockWeatherFragment clockWeatherFragment, int action) {
        this.action = action;
        this.fragment = clockWeatherFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Opens storage settings. If no activity handles that intent, it falls back to the
            // general settings screen.
            case 0: {
                Fragment fragment = this.fragment;
                try {
                    fragment.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                } catch (Exception e) {
                    fragment.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return;
            }
            case 1: {
                ClockWeatherFragment fragment = this.fragment;
                // If coarse location is already granted, location is fetched now. Otherwise the
                // fragment requests it with code 1001, which comes back in the permission result.
                if (PermissionChecker.checkSelfPermission(fragment.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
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
                dialog.setContentView(2131558673);
                dialog.show();
                ((ConstraintLayout) dialog.findViewById(2131362892)).setBackground(IconUtils.getRoundedBackground(fragment.context, 10, false));
                TextView titleText = (TextView) dialog.findViewById(2131363094);
                (fragment.cityInput = (EditText) dialog.findViewById(2131362290)).setBackground(IconUtils.getFieldBackground(fragment.context));
                View locationButton = (ImageView) dialog.findViewById(2131362456);
                TextView unitLabel = (TextView) dialog.findViewById(2131363095);
                RadioGroup unitGroup = (RadioGroup) dialog.findViewById(2131362809);
                RadioButton firstUnit = (RadioButton) dialog.findViewById(2131362841);
                RadioButton secondUnit = (RadioButton) dialog.findViewById(2131362842);
                TextView saveButton = (TextView) dialog.findViewById(2131363096);
                fragment.messageText = (TextView) dialog.findViewById(2131363100);
                View refreshButton = (ImageView) dialog.findViewById(2131362855);
                // Shows "--" when no update time has been stored.
                fragment.messageText.setText(fragment.getString(2131952807)
                        + MainActivity.getSharedPreferences(fragment.context).getString("last_update_weather_time", "--"));
                fragment.popupLayout = (RelativeLayout) dialog.findViewById(2131362769);
                ProgressBar loadingBar = (ProgressBar) dialog.findViewById(2131362767);
                TextView loadingText = (TextView) dialog.findViewById(2131362770);
                refreshButton.setOnClickListener(new ViewActionListener(fragment, refreshButton, 5, false));
                // The loading overlay starts gone (8) until a refresh shows it.
                fragment.popupLayout.setVisibility(8);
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
                // The Fahrenheit setting checks the second radio button, otherwise the first.
                // Either way, exactly one unit starts checked.
                if (IconUtils.isFahrenheit(fragment.context)) {
                    secondUnit.setChecked(true);
                } else {
                    firstUnit.setChecked(true);
                }
                unitGroup.setOnCheckedChangeListener(new LayoutChoiceListener(fragment, 1));
                // The location icon reuses action 1, so it follows the same permission check.
                locationButton.setOnClickListener(new SettingsClickHandler(fragment, 1));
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
            // Entries are checked in list order: for each app, an exact case-insensitive label
            // "clock" is tested first, then a lowercase "clock" in the package name. The first hit
            // launches.
            case 5:
                // open the first installed app that looks like a clock
                if (AllAppsFragment.appItems != null) {
                    for (int i = 0; i < AllAppsFragment.appItems.size(); i++) {
                        AppInfo appInfo = (AppInfo) AllAppsFragment.appItems.get(i);
                        String label = appInfo.label;
                        String packageName = appInfo.packageName;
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
                // Unlike actions 0 and default, this has no fallback if the intent cannot be
                // resolved.
                Intent intent = new Intent("android.settings.SETTINGS");
                this.fragment.startActivity(intent);
                return;
            }
            // Any unlisted action opens battery saver settings, falling back to general settings.
            default: {
                Fragment fragment = this.fragment;
                try {
                    fragment.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                } catch (Exception e) {
                    fragment.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return;
            }
        }
    }
}
