/*
 * Applies a choice made on the unread notification badge screen, packaged as a Runnable. Mode 0
 * saves a badge style under NOTI_BADGE_STYLE, then has the screen refresh its presets, preview,
 * icons and options in that order. Any other mode treats the string as a color choice: it opens a
 * color wheel dialog for custom, or applies a named preset otherwise.
 */
package app.orbit.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.renderer.ColorWheelRendererBuilder;

import app.tasks.ReflectiveRegistry;

public final class BadgeStyleRunnable implements Runnable {
    /**
     * Fixed at construction. Only 0 is special; every other value takes the color path.
     */
    public final int mode;
    public final String style;
    public final UnreadNotificationBadge target;

    public BadgeStyleRunnable(UnreadNotificationBadge target, String style, int initialMode) {
        this.mode = initialMode;
        this.style = style;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                UnreadNotificationBadge activity = target;
                activity.selectStyleOption(this.style);
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the refresh calls after it see the new style if they read the
                // preferences.
                MainActivity.getSharedPreferences(activity.activityContext).edit().putString("NOTI_BADGE_STYLE", this.style).apply();
                activity.refreshPresetState();
                activity.resetPreview();
                activity.updateStyleIcons();
                activity.rebuildOptions();
                return;
            default:
                UnreadNotificationBadge activity1 = target;
                if ("custom".equals(this.style)) {
                    final Context ctx = activity1.activityContext;
                    SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
                    // The dialog starts at the last saved custom color, or at the theme color when
                    // none has been saved yet.
                    int savedColor = prefs.getInt("NOTI_BADGE_CUSTOM_COLOR_INT", AppUiHelper.getThemeColor(ctx));

                    // Callback type 20 stores the picked color when OK is pressed; cancel puts the
                    // stored preset back.
                    ColorPickerDialogBuilder.with(ctx)
                            .setTitle(activity1.getString(R.string.custom_color))
                            .initialColor(savedColor)
                            .showLightnessSlider(true)
                            .wheelType(ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.indexOf(1)))
                            .density(12)
                            .setOnColorChangedListener(new ColorChangeListener())
                            .setPositiveButton(activity1.getString(R.string.ok), new ReflectiveRegistry(20, activity1))
                            .setNegativeButton(activity1.getString(R.string.cancel), new BadgeDismissListener(activity1))
                            .build()
                            .show();
                } else {
                    // Every non-custom string is passed on as a preset name.
                    activity1.applyColorPreset(this.style);
                }
        }
    }
}
