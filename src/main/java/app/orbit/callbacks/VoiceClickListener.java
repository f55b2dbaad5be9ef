/*
 * Click handler for the voice assistant screen in which the mode picks the button. Mode 0 toggles
 * listening, 1 speaks the shown response again, 2 resets the prompt text and visual state, 3
 * closes the screen, and any other value opens the premium dialog.
 */
package app.orbit.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.UiActionListener;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.R;

public final class VoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final VoiceAssistant assistant;

    public VoiceClickListener(VoiceAssistant assistant, int mode) {
        this.mode = mode;
        this.assistant = assistant;
    }

    @Override
    public final void onClick(View v) {
        VoiceAssistant a = assistant;
        switch (mode) {
        case 0: {
            // When listening is already on, the click stops the recognizer, clears the flag and
            // shows state 3. If the recognizer is null, the click does nothing.
            if (!a.isListening) {
                a.startListening();
            } else if (a.speechRecognizer != null) {
                a.speechRecognizer.stopListening();
                a.isListening = false;
                a.setVisualState(3);
            }
            break;
        }
        case 1: {
            String query = a.responseText.getText().toString();
            // An empty response text is not spoken.
            if (!query.isEmpty()) {
                a.speakResponse(query);
            }
            break;
        }
        case 2: {
            a.responseText.setText(R.string.assistant_tap_to_speak);
            a.setVisualState(1);
            break;
        }
        case 3: {
            int i = VoiceAssistant.INITIAL_STATE;
            a.finish();
            break;
        }
        default: {
            int i = VoiceAssistant.INITIAL_STATE;
            AlertDialog.Builder builder = new AlertDialog.Builder(a);
            View dialogView = a.getLayoutInflater().inflate(R.layout.dialog_voice_premium, null);
            builder.setView(dialogView);
            Dialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows
                // around the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            TextView title = dialogView.findViewById(R.id.dialog_heading);
            TextView message = dialogView.findViewById(R.id.dialog_message);
            TextView proBtn = dialogView.findViewById(R.id.dialog_button);
            dialogView.findViewById(R.id.dialog_content);
            // Each view is null-checked, so a layout that lacks one of these ids still opens.
            if (title != null) {
                title.setTypeface(AppUiHelper.getTypeface(a));
            }
            if (message != null) {
                message.setTypeface(AppUiHelper.getTypeface(a));
            }
            if (proBtn != null) {
                proBtn.setTypeface(AppUiHelper.getTypeface(a));
            }
            if (proBtn != null) {
                // The pro button gets a rounded background of the accent colour. Its click goes to
                // a UiActionListener built with code 8 and this dialog.
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(50.0f);
                background.setColor(AppUiHelper.getAccentColor(a));
                proBtn.setBackground(background);
                proBtn.setOnClickListener(new UiActionListener(8, dialog));
            }
            if (message != null) {
                // The message comes from resources and replaces any text set in the layout.
                message.setText(a.getString(R.string.assistant_premium_message));
            }
            dialog.show();
            break;
        }
        }
    }
}
