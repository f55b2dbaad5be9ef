/*
 * Switch listener that saves isVoiceAssistantSoundOn and shows the voice-option radio group only
 * while the switch is on. When off, the group is set to GONE, so its space collapses.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.view.View;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioGroup group;
    public final SettingsPage page;

    public VoiceToggleListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.page = settingsPage;
        this.group = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Uses the SettingsPage itself as the Context. The value is saved before the visibility
        // changes.
        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantSoundOn", z).apply();
        RadioGroup radioGroup = this.group;
        if (z) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
    }
}
