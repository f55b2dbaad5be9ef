/*
 * Handles a dialog's button click in one of two ways, fixed by which constructor built it. Kind 0
 * shares the stored text: it wraps a plain-text SEND intent in a chooser titled "Share via" and
 * launches it through AppUtils. Kind 1 reads the colour picked in a ColorPickerDialogBuilder and
 * applies it according to the ReflectiveRegistry's own kind. Registry kind 20 saves the colour for
 * the unread-notification badge, and every other registry kind treats the target as a
 * PulseSettingsFragment. Both colour paths dismiss the dialog afterward; the share path does not.
 */
package app.common;

import app.tasks.ReflectiveRegistry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.badge.BadgeColors;
import app.core.ServiceHub;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.home.HomeFragment2;
import app.home.PulseSettingsFragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import com.flask.colorpicker.ColorPickerView;

public final class DialogActionHandler implements DialogInterface.OnClickListener {

    /**
     * Holds the fragment for kind 0 or the registry for kind 1; onClick casts it according to
     * kind.
     */
    public final Object target;
    /**
     * Holds the share text for kind 0 or the picker builder for kind 1.
     */
    public final Object payload;
    public final int kind;

    public DialogActionHandler(LauncherFragment fragment, String text) {
        this.kind = 0;
        this.target = fragment;
        this.payload = text;
    }

    public DialogActionHandler(ColorPickerDialogBuilder pickerDialog, ReflectiveRegistry registry) {
        this.kind = 1;
        this.payload = pickerDialog;
        this.target = registry;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = (Object) this.target;
        Object obj2 = (Object) this.payload;
        switch (this.kind) {
            case 0:
                LauncherFragment launcherFragment = (LauncherFragment) obj;
                String shareText = (String) obj2;
                launcherFragment.getClass();
                ServiceHub services = ServiceHub.INSTANCE;
                AppUtils utils = services.utils;
                Context context = launcherFragment.context;
                Intent type = new Intent("android.intent.action.SEND").setType("text/plain");
                type.putExtra("android.intent.extra.TEXT", shareText);
                AppUtils.launchIntent(context, Intent.createChooser(type, "Share via"));
                break;
            default:
                // The colour is read from the picker's view at click time, so it reflects the
                // wheel's current selection.
                ColorPickerView colorPickerView = colorPickerViewOf((ColorPickerDialogBuilder) obj2);
                int selectedColor = colorPickerView.getSelectedColor();
                colorPickerView.getAllColors();
                ReflectiveRegistry registry = (ReflectiveRegistry) obj;
                // registry.target is cast by registry.kind, so a kind-20 registry must hold an
                // UnreadNotificationBadge and any other must hold a PulseSettingsFragment, or a
                // ClassCastException follows.
                switch (registry.kind) {
                    case 20:
                        UnreadNotificationBadge badgeScreen = (UnreadNotificationBadge) registry.target;
                        UnreadNotificationBadge badge = badgeScreen.activityContext;
                        int i = BadgeColors.DEFAULT_COLOR;
                        // The full ARGB int is stored under NOTI_BADGE_CUSTOM_COLOR_INT, alpha
                        // included.
                        MainActivity.getSharedPreferences(badge).edit().putInt("NOTI_BADGE_CUSTOM_COLOR_INT", selectedColor).apply();
                        // Masking drops alpha before formatting, so 0xFF3366CC becomes "#3366CC".
                        String hex = String.format("#%06X", (0xFFFFFF & selectedColor));
                        boolean enabled = AppUiHelper.enabled;
                        MainActivity.getSharedPreferences(badge).edit().putString("NOTI_COLOR", hex).apply();
                        // Both preferences are written before the "custom" preset is applied.
                        badgeScreen.applyColorPreset("custom");
                        dialog.dismiss();
                        break;
                    default:
                        PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) registry.target;
                        AppUiHelper.setPulseColor(pulseSettingsFragment.context, selectedColor);
                        // The new colour is saved first, so the preview restyle and the home pulse
                        // view setup can pick it up.
                        pulseSettingsFragment.applyPreviewStyle();
                        HomeFragment2.setupPulseView(pulseSettingsFragment.context);
                        dialog.dismiss();
                        break;
                }
        }
    }

    /**
     * The colour picker library keeps the dialog's wheel in its builder's private colorPickerView
     * field, so it is reached by that real name.
     */
    private static ColorPickerView colorPickerViewOf(ColorPickerDialogBuilder builder) {
        try {
            java.lang.reflect.Field field = ColorPickerDialogBuilder.class.getDeclaredField("colorPickerView");
            field.setAccessible(true);
            return (ColorPickerView) field.get(builder);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field surfaces as an unchecked exception thrown out of
            // onClick.
            throw new IllegalStateException(e);
        }
    }
}
