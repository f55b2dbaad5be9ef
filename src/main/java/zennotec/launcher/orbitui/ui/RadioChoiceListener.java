/*
 * Radio-group listener whose kind picks which setting the checked button writes. Kind 0 writes the
 * isVoiceAssistantMale flag. Kind 1 sets the utility sound and plays it. Kind 2 sets the click
 * sound. Other kinds set the time_12_24 clock flag. target is a SettingsPage for kinds 0 to 2, and
 * for other kinds a SettingsActionRunnable whose target is a SettingsClickListener3. Button ids
 * that no branch matches write nothing.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

import app.widget.clock.ClockWeatherFragment;

public final class RadioChoiceListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged; the runtime type of target must fit that branch or the
     * cast throws.
     */
    public final int kind;
    public final Object target;

    public RadioChoiceListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                SettingsPage settingsPage = (SettingsPage) obj;
                // Button ids are matched against the ids of the layout's buttons.
                switch (i) {
                    case R.id.settinglayoutBtn1:
                        // Passes the SettingsPage itself as the Context, while the other branches
                        // pass settingsPage.activity.
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        return;
                    case R.id.settinglayoutBtn2:
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        return;
                    default:
                        return;
                }
            case 1:
                SettingsPage settingsPage2 = (SettingsPage) obj;
                switch (i) {
                    case R.id.radioSystem:
                        // Each sound choice stores its index, 0 to 4, and plays the sound at once
                        // so the choice is heard.
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, 0);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    case R.id.radioNokia:
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, 1);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    case R.id.radioSamsung:
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, 2);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    case R.id.radioSci:
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, 3);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    case R.id.radioScience:
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, 4);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    case R.id.radioNone:
                        // The none choice stores NO_SOUND_INDEX and still calls playUtilSound.
                        AppUiHelper.setUtilSoundEffect(settingsPage2.activity, AppUiHelper.NO_SOUND_INDEX);
                        AppUiHelper.playUtilSound(settingsPage2.activity);
                        return;
                    default:
                        return;
                }
            case 2:
                SettingsPage settingsPage3 = (SettingsPage) obj;
                switch (i) {
                    // The same settinglayoutBtn ids as kind 0 mean something else here. Btn1 to
                    // Btn5 map to click-sound indexes 0 to 4 and Btn6 to NO_SOUND_INDEX. Unlike
                    // kind 1, nothing is played.
                    case R.id.settinglayoutBtn1:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, 0);
                        return;
                    case R.id.settinglayoutBtn2:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, 1);
                        return;
                    case R.id.settinglayoutBtn3:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, 2);
                        return;
                    case R.id.settinglayoutBtn4:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, 3);
                        return;
                    case R.id.settinglayoutBtn5:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, 4);
                        return;
                    case R.id.settinglayoutBtn6:
                        AppUiHelper.setClickSoundEffect(settingsPage3.activity, AppUiHelper.NO_SOUND_INDEX);
                        return;
                    default:
                        return;
                }
            default:
                // Unwraps twice: the runnable's target is cast to SettingsClickListener3, whose
                // page supplies the activity used below.
                SettingsClickListener3 settingsClickListener3 = (SettingsClickListener3) ((SettingsActionRunnable) obj).target;
                switch (i) {
                    // radioSystem and radioNokia are reused as the two clock choices: radioSystem
                    // stores true and radioNokia stores false.
                    case R.id.radioSystem:
                        MainActivity.getSharedPreferences(settingsClickListener3.page.activity).edit().putBoolean("time_12_24", true).apply();
                        // updateTime is called right after the write, so the clock shows the new
                        // format without waiting.
                        ClockWeatherFragment.updateTime(settingsClickListener3.page.activity);
                        break;
                    case R.id.radioNokia:
                        MainActivity.getSharedPreferences(settingsClickListener3.page.activity).edit().putBoolean("time_12_24", false).apply();
                        ClockWeatherFragment.updateTime(settingsClickListener3.page.activity);
                        break;
                }
        }
    }
}
