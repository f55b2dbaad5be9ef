package app.home;

import java.util.TimerTask;

import app.orbit.callbacks.MultiTextWatcher;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;

/**
 * Timer tick that moves the search refresh onto the UI thread; the host's target must be a
 * AppSearchFragment or the cast fails.
 */
public final class ScheduledRefreshTask extends TimerTask {
    public final MultiTextWatcher host;

    public ScheduledRefreshTask(MultiTextWatcher host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        AppSearchFragment searchFragment = (AppSearchFragment) this.host.target;
        // If the fragment is detached, the tick does nothing.
        if (searchFragment.getActivity() != null) {
            searchFragment.getActivity().runOnUiThread(new DispatchRunnable(29, this));
        }
    }
}
