/*
 * Handles battery broadcasts by storing the level in a shared static field and, when the clock
 * fragment's text view exists, showing it as text and seek bar progress.
 */
package app.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.widget.clock.ClockWeatherFragment;
import zennotec.launcher.orbitui.R;

public final class BatteryLevelReceiver extends BroadcastReceiver {
    public static int batteryLevel;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without a level extra yields 0.
        batteryLevel = intent.getIntExtra("level", 0);
        intent.getIntExtra("status", -1);
        TextView textView = ClockWeatherFragment.batteryText;
        if (textView != null) {
            textView.setText(context.getString(R.string.battery_label) + " " + batteryLevel + "% ");
            ClockWeatherFragment.batterySeekBar.setProgress(batteryLevel);
        }
    }
}
