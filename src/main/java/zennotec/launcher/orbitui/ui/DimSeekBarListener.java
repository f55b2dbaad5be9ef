/*
 * Writes the seek bar's progress to the activity's shared preferences under "mainDimIntensity" on
 * every change and asks the activity to apply changes with the "dim_update" tag when the finger
 * lifts, so the value is already stored when it is applied.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

// Stores the main dim intensity while the seek bar moves.

public final class DimSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;
    public final TextView     percentLabel;

    public DimSeekBarListener(MainActivity activity, TextView percentLabel) {
        this.activity     = activity;
        this.percentLabel = percentLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        percentLabel.setText(progress + "%");
        Context context = activity.context;
        // clamped to 0..99
        if (progress < 0) {
            progress = 0;
        }
        // E.g. progress 100 shows "100%" in the label but stores 99.
        int intensity = progress > 99 ? 99 : progress;
        MainActivity.getSharedPreferences(context).edit().putInt("mainDimIntensity", intensity).apply();
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) { /* no-op */ }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.applyChanges("dim_update");
    }
}
