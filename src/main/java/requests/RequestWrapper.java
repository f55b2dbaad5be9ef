/*
 * Carries billing-client connection callbacks into BillingManager's shared state: setup writes
 * connected from the result, starts a purchase query on success and then posts the page update to
 * the main thread, while a disconnect only clears connected.
 */
package requests;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.billing.BillingManager;

/**
 * Connection listener of the billing client (kind 29): a successful setup marks the manager
 * connected and restores the purchases; either way the open billing pages learn whether data can
 * load. A lost connection clears the flag, so the next query connects again.
 */
public final class RequestWrapper implements BillingClientStateListener {
    public final int kind;
    public final BillingManager manager;

    public RequestWrapper(int kind, BillingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        BillingManager manager = this.manager;
        // Response code 0 is the billing library's OK; any other code leaves connected false and
        // skips the query.
        boolean ok = result.getResponseCode() == 0;
        manager.connected = ok;
        if (ok) {
            manager.queryPurchases();
        }
        manager.runOnMainThread(() -> BillingManager.updatePageStates(manager, ok));
    }

    @Override
    public final void onBillingServiceDisconnected() {
        this.manager.connected = false;
    }

}
