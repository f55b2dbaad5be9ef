/*
 * One-shot gate: signal() opens it once and wakes every waiter, and await() blocks until it is
 * open. k() reports the current state to a listener through k when mode is 3 and through q0 for
 * any other mode.
 */
package app.tasks2;

import com.google.android.gms.internal.ads.wi;
import com.google.android.gms.internal.ads.zi;

public final class SignalGate implements zi {
    public final int mode;
    /**
     * Changed and read under this object's monitor in signal() and await(); the two-argument
     * constructor can create the gate already open.
     */
    public boolean signaled;

    public SignalGate(int mode) {
        this.mode = mode;
    }

    public SignalGate(int mode, boolean signaled) {
        this.mode = mode;
        this.signaled = signaled;
    }

    /** Blocks until {@link #signal()} was called; an interrupt is kept for the caller. */
    public synchronized void await() {
        boolean interrupted = false;
        // A loop rather than a single wait(), so a spurious wakeup goes back to waiting.
        while (!signaled) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // The interrupt is re-asserted only after the gate has opened, so an interrupt never ends
        // the wait early.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the gate once; returns false if it was already open. */
    public synchronized boolean signal() {
        if (signaled) {
            return false;
        }
        signaled = true;
        notifyAll();
        return true;
    }

    @Override
    public void k(Object listener) {
        int mode = this.mode;
        wi target = (wi) listener;
        // Mode 3 selects k; every other mode, including the one-argument default, selects q0.
        switch (mode) {
            case 3:
                target.k(this.signaled);
                return;
            default:
                target.q0(this.signaled);
                return;
        }
    }
}
