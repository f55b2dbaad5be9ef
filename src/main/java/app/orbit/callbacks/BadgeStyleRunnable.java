package app.orbit.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.flask.colorpicker.ColorPickerView;

import alerts.AlertBuilder;
import buttons.PositiveClickListener;
import handlers.ColorPickCallback;
import params.DialogParams;
import pickers.ColorDialogBuilder;
import renderers.WheelRenderer;

/**
 * Runs a badge-style choice later: mode 0 selects and saves a style; any other mode applies a
 * color preset or, for "custom", opens a color picker.
 */
public final class BadgeStyleRunnable implements Runnable {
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
                // Saved before the refresh calls below so they read the new style.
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
                    // With no saved custom color, the theme color seeds the picker.
                    int savedColor = prefs.getInt("NOTI_BADGE_CUSTOM_COLOR_INT", AppUiHelper.getThemeColor(ctx));

                    ColorDialogBuilder builder = ColorDialogBuilder.with(ctx);

                    String pickerTitle = activity1.getString(R.string.custom_color);
                    ((DialogParams) ((AlertBuilder) builder.alertBuilder).params).title = pickerTitle;
                    ((Integer[]) builder.initialColors)[0] = savedColor;
                    builder.sliderEnabled = true;

                    WheelRenderer renderer = WidgetRefresher.createRenderer(1);
                    ColorPickerView pickerView = (ColorPickerView) builder.pickerView;
                    pickerView.setRenderer(renderer);
                    pickerView.setDensity(12);

                    ((ColorPickerView) builder.pickerView).N.add(new ColorChangeListener());

                    String okText = activity1.getString(R.string.ok);
                    // Callback type 20 stores the picked color when OK is pressed; cancel has its
                    // own listener.
                    ColorPickCallback callback = new ColorPickCallback(20, activity1);
                    PositiveClickListener positiveListener = new PositiveClickListener(builder, callback);
                    DialogParams okParams = (DialogParams) ((AlertBuilder) builder.alertBuilder).params;
                    okParams.positiveText = okText;
                    okParams.positiveListener = positiveListener;

                    String cancelText = activity1.getString(R.string.cancel);
                    CancelClickListener cancelListener = new CancelClickListener(activity1);
                    DialogParams cancelParams = (DialogParams) ((AlertBuilder) builder.alertBuilder).params;
                    cancelParams.negativeText = cancelText;
                    cancelParams.negativeListener = cancelListener;

                    builder.build().show();
                } else {
                    activity1.applyColorPreset(this.style);
                }
        }
    }
}
