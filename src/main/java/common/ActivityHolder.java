/*
 * Collects two asynchronous billing answers in one object and acts only when the second arrives,
 * whichever order they come in.
 */
package common;

import app.billing.BillingManager;

import zennotec.launcher.orbitui.ui.BillingRunnable;

/**
 * Joins the two purchase queries of one restore: primary is whether the one-time upgrade is owned,
 * secondary whether the subscription is active; each stays null until its query answers. Callers
 * set a value and call onValuesChanged under this holder's lock.
 */
public final class ActivityHolder {
    public final BillingManager manager;
    public Boolean primary;
    public Boolean secondary;

    public ActivityHolder(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Once both queries have answered, premium is on when either purchase is there and off
     * otherwise; the state is applied on the main thread.
     */
    public final void onValuesChanged() {
        // Until both answers are set, this returns quietly, so the first answer alone never
        // changes the premium state.
        if (this.primary == null || this.secondary == null) {
            return;
        }
        // Unboxing cannot throw here because both values were checked for null; for example,
        // primary false and secondary true gives active true.
        boolean active = this.primary || this.secondary;
        this.manager.runOnMainThread(new BillingRunnable(this, active, 1));
    }
}
