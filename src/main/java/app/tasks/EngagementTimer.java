/*
 * Measures how long the user has been engaged with the screen and reports it, and also implements
 * K1_2, whose methods read or clear the same start and last fields. The untyped delegate and
 * session fields hold different objects depending on use: for engagement tracking session is a
 * MeasurementSession and delegate a ScheduledTask, while the K1_2 methods cast them to K_2 and Sb.
 * recordEngagement is driven by ScheduledTask mode 0 and cancels and reschedules its delegate task
 * after each report.
 */
package app.tasks;

import android.os.Bundle;

import com.google.android.gms.internal.ads.Sb;
import com.google.android.gms.internal.ads.Wn;
import com.google.android.gms.internal.ads.bH;
import com.google.android.gms.internal.ads.gs;

public final class EngagementTimer implements com.google.android.gms.internal.ads.K1_2 {
    public Object delegate;
    public Object session;
    /**
     * Start of the current engagement window; recordEngagement measures elapsed time from here and
     * moves it to now after each report.
     */
    public long start;
    /**
     * In recordEngagement, the time the previous non-silent event was sent; in i(), a pending
     * value that is handed out once and then reset to -1.
     */
    public long last;

    public EngagementTimer() {
    }

    public EngagementTimer(long start) {
        gs.a0((bH) delegate == null);
        this.start = start;
        this.last = start + 65536L;
    }

    public EngagementTimer(String name, byte[] data, long start, long last) {
        this.delegate = name;
        this.session = data;
        this.start = start;
        this.last = last;
    }

    /**
     * Reports when at least 1000 ms have passed since start or force is set, then restarts the
     * window at now and returns true; otherwise logs the short window, changes no field and
     * returns false. Example: start 5000, now 5800, not forced gives 800 ms and no event.
     */
    public final boolean recordEngagement(long now, boolean force, boolean silent) {
        MeasurementSession measurementSession = (MeasurementSession) this.session;
        measurementSession.checkInitialized();
        measurementSession.assertNotMainThread();
        PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) measurementSession.owner;
        // The last-active time is stamped with wall-clock time whenever the owner is enabled, even
        // when no event is sent below.
        if (pulseSettingsFragment.isEnabled()) {
            SessionState state = measurementSession.getState();
            pulseSettingsFragment.clock.getClass();
            state.lastActive.record(System.currentTimeMillis());
        }
        long elapsed = now - this.start;
        if (force || elapsed >= 1000) {
            long engaged = elapsed;
            // A non-silent call reports the time since the last sent event rather than since
            // start, and moves last forward; a silent call reports the elapsed window but sends
            // nothing, so last keeps its value.
            if (!silent) {
                engaged = now - this.last;
                this.last = now;
            }
            measurementSession.getLogger().debugChannel.debug("Recording user engagement, ms", Long.valueOf(engaged));
            Bundle bundle = new Bundle();
            bundle.putLong("_et", engaged);
            boolean enabled = !pulseSettingsFragment.options.isFlagSet();
            Bundles.putLegacy(measurementSession.getConfig().create(enabled), bundle, true);
            if (!silent) {
                measurementSession.getEvents().send("auto", "_e", bundle);
            }
            this.start = now;
            // The delegate must be a ScheduledTask here; it is cancelled and then scheduled again
            // with TimerConfig.delayMs.
            IconUtils task = (ScheduledTask) this.delegate;
            task.cancel();
            task.schedule((Long) TimerConfig.delayMs.get(null));
            return true;
        }
        measurementSession.getLogger().debugChannel.debug("Screen exposed for less than 1000 ms. Event not sent. time", Long.valueOf(elapsed));
        return false;
    }

    @Override // com.google.android.gms.internal.ads.K1_2
    public final com.google.android.gms.internal.ads.U_2 b() {
        gs.a0(this.start != -1);
        return new com.google.android.gms.internal.ads.J_2((com.google.android.gms.internal.ads.K_2) this.delegate, this.start, 0);
    }

    @Override // com.google.android.gms.internal.ads.K1_2
    public final void d(long position) {
        long[] values = (long[]) ((Sb) this.session).w;
        this.last = values[Wn.j(values, position, true)];
    }

    @Override // com.google.android.gms.internal.ads.K1_2
    public final long i(com.google.android.gms.internal.ads.A_2 input) {
        long j = this.last;
        if (j >= 0) {
            this.last = -1;
            return -(j + 2);
        }
        return -1;
    }
}
