// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (com.github.QuadFlask:colorpicker,
// not served): an AlertDialog holding a ColorPickerView (and, when asked, a lightness slider under
// it); the positive button hands the picked colour to a ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final LinearLayout pickerContainer;
    private final ColorPickerView colorPickerView;
    private boolean isLightnessSliderEnabled = true;
    private int initialColor;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (context.getResources().getDisplayMetrics().density * 280);
        colorPickerView = new ColorPickerView(context);
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(size, size));
        builder.setView(pickerContainer);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.initialColor = color;
        return this;
    }

    /**
     * This takes a renderer, whereas the library's wheelType takes a ColorPickerView.WHEEL_TYPE
     * and gets the renderer from ColorWheelRendererBuilder itself.
     */
    public ColorPickerDialogBuilder wheelType(ColorWheelRenderer renderer) {
        colorPickerView.setRenderer(renderer);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean showLightnessSlider) {
        this.isLightnessSliderEnabled = showLightnessSlider;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        colorPickerView.addOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, (dialog, which) ->
                onClickListener.onClick(dialog, colorPickerView.getSelectedColor(), colorPickerView.getAllColors()));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        colorPickerView.setColor(initialColor, false);
        if (isLightnessSliderEnabled) {
            // A plain SeekBar running from 0 to 100 is used here, where the library shows its own
            // LightnessSlider view. For example, a user drag to 40 sets lightness 0.4.
            SeekBar lightnessSlider = new SeekBar(builder.getContext());
            lightnessSlider.setMax(100);
            lightnessSlider.setProgress(Math.round(colorPickerView.getLightness() * 100));
            lightnessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) colorPickerView.setLightness(progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            pickerContainer.addView(lightnessSlider, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return builder.create();
    }
}
