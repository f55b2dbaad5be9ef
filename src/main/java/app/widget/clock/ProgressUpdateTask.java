/*
 * Shows a storage usage figure on the clock-weather fragment. When run, it writes a label, a
 * percent and the "used" text into the fragment's shared status text view, then sets and animates
 * the storage bar to that same percent. Nothing happens once the fragment is detached.
 */
package app.widget.clock;

import zennotec.launcher.orbitui.R;

public final class ProgressUpdateTask implements Runnable {
    public final ClockWeatherFragment fragment;
    public final double progress;

    public ProgressUpdateTask(ClockWeatherFragment clockWeatherFragment, double progress) {
        this.fragment = clockWeatherFragment;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ClockWeatherFragment fragment = this.fragment;
        // getString needs an attached fragment, so this guard skips updates that arrive after
        // detach.
        if (fragment.isAdded() && fragment.getContext() != null) {
            String string = fragment.getString(R.string.storage_label);
            // Labels over 8 characters become their first 7 plus an ellipsis, which is still 8
            // long: "Internal storage" becomes "Interna…".
            if (string.length() > 8) {
                string = string.substring(0, 7) + "…";
            }
            Object[] objArr = new Object[3];
            objArr[0] = string;
            // The cast drops the fraction, so a progress of 57.9 shows and sets 57.
            int percent = (int) this.progress;
            objArr[1] = Integer.valueOf(percent);
            objArr[2] = fragment.getString(R.string.storage_used);
            ClockWeatherFragment.statusText.setText(fragment.getString(R.string.storage_status_format, objArr));
            fragment.storageSeekBar.setProgress(percent);
            fragment.animateBar(fragment.storageSeekBar, percent);
        }
    }
}
