/*
 * On click, builds a colour-picker dialog seeded with initialColor, with its buttons set in the
 * owner's typeface. Cancel is wired to a DialogClickListener for the dialog, and OK hands the
 * picker, requestSlot and dialog to a FragmentClickListener on the owner. The dialog is shown
 * first and its window resized afterwards.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import app.orbit.callbacks.DialogClickListener;
import zennotec.launcher.orbitui.ui.fragments.FragmentClickListener;
import zennotec.launcher.orbitui.R;

public final class ColorPickerOpener implements View.OnClickListener {
    public final ThemePickerFragment owner;
    public final int requestSlot;
    public final int initialColor;

    public ColorPickerOpener(ThemePickerFragment owner, int requestSlot, int initialColor) {
        this.owner = owner;
        this.requestSlot = requestSlot;
        this.initialColor = initialColor;
    }

    @Override
    public final void onClick(View v) {
        ThemePickerFragment owner = this.owner;
        View dialogView = LayoutInflater.from(owner.context).inflate(R.layout.dialog_color_picker, null);
        ColorPickerView colorPicker = dialogView.findViewById(R.id.color_picker_view);
        TextView cancel = dialogView.findViewById(R.id.color_picker_cancel);
        TextView ok = dialogView.findViewById(R.id.color_picker_ok);
        colorPicker.setColor(this.initialColor, false);
        cancel.setTypeface(owner.typeface);
        ok.setTypeface(owner.typeface);
        com.google.android.material.dialog.MaterialAlertDialogBuilder b = new com.google.android.material.dialog.MaterialAlertDialogBuilder(owner.context, R.style.ColorPickerDialog);
        b.setView(dialogView);
        // Cancelable, so a back press dismisses the dialog without either button.
        b.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = b.create();
        cancel.setOnClickListener(new DialogClickListener(dialog, 1));
        ok.setOnClickListener(new FragmentClickListener(owner, colorPicker, this.requestSlot, dialog, 1));
        dialog.show();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 92 percent of the owner's screen width, truncated, so 1080 becomes 993
            // pixels; height -2 is WRAP_CONTENT, so the dialog fits its content.
            lp.width = (int) (owner.screenWidth * 0.92d);
            lp.height = -2;
            dialog.getWindow().setAttributes(lp);
        }
    }
}
