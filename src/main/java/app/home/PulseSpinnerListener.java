/*
 * One listener class serves all three pulse spinners; index picks the preference it writes: 0
 * saves the size position, 1 saves the duration in milliseconds taken from
 * PulseSettingsFragment.pulseDurations, and any other index saves the count as position + 1.
 * Nothing is written while readyFlag[0] is false. After each write, HomeFragment2.setupPulseView
 * is called with the new setting in place.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class PulseSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int index;
    public final PulseSettingsFragment fragment;
    /**
     * The one-element array owned by PulseSettingsFragment; sharing the array, not copying a
     * boolean, lets the fragment flip it after the listeners exist.
     */
    public final boolean[] readyFlag;

    public PulseSpinnerListener(PulseSettingsFragment fragment, boolean[] readyFlag, int index) {
        this.index = index;
        this.fragment = fragment;
        this.readyFlag = readyFlag;
    }

    private final void onNothingSelectedSize(AdapterView parent) {
    }

    private final void onNothingSelectedDuration(AdapterView parent) {
    }

    private final void onNothingSelectedCount(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        PulseSettingsFragment fragment = this.fragment;
        boolean[] readyFlag = this.readyFlag;
        switch (index) {
            case 0:
                if (readyFlag[0]) {
                    Context context = fragment.context;
                    boolean textOnly = AppUiHelper.textOnlyFlagA;
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the setupPulseView call that follows runs with the new value already
                    // stored.
                    MainActivity.getSharedPreferences(context).edit().putInt("pulse_size", position).apply();
                    HomeFragment2.setupPulseView(fragment.context);
                    return;
                }
                return;
            case 1:
                if (readyFlag[0]) {
                    Context context2 = fragment.context;
                    // Position maps through the table, for example position 3 gives 5000 ms.
                    int selectedDuration = PulseSettingsFragment.pulseDurations[position];
                    boolean textOnly2 = AppUiHelper.textOnlyFlagA;
                    MainActivity.getSharedPreferences(context2).edit().putInt("pulse_duration", selectedDuration).apply();
                    HomeFragment2.setupPulseView(fragment.context);
                    return;
                }
                return;
            default:
                if (readyFlag[0]) {
                    Context context3 = fragment.context;
                    boolean textOnly3 = AppUiHelper.textOnlyFlagA;
                    // Adding 1 undoes the fragment's minus 1, so position 0 stores a count of 1.
                    MainActivity.getSharedPreferences(context3).edit().putInt("pulse_count", position + 1).apply();
                    HomeFragment2.setupPulseView(fragment.context);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int i = this.index;
    }
}
