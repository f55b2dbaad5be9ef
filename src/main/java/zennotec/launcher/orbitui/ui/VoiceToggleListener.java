package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Saves the voice sound toggle, and shows the voice choice group only when the sound is on.
 */
public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioGroup group;
    public final SettingsPage page;

    public VoiceToggleListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.page = settingsPage;
        this.group = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantSoundOn", z).apply();
        RadioGroup radioGroup = this.group;
        if (z) {
            radioGroup.setVisibility(0);
        } else {
            radioGroup.setVisibility(8);
        }
    }
}
