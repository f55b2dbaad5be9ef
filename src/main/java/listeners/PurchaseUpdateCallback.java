/*
 * Hands the billing client's purchase report to BillingManager. The result and purchase list are
 * wrapped in a BillingActionTask, and that task runs through runOnMainThread, so nothing is done
 * on the thread that delivered the callback.
 */
package listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.billing.BillingManager;

import zennotec.launcher.orbitui.ui.BillingActionTask;

/**
 * Hears the purchases the billing client reports after a purchase flow; they are handled on the
 * main thread (acknowledged when needed, premium applied, pages told).
 */
public final class PurchaseUpdateCallback implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchaseUpdateCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The result and the list are passed on exactly as received, so a null or empty purchase
        // list reaches BillingActionTask unchanged.
        this.manager.runOnMainThread(new BillingActionTask(this.manager, result, purchases));
    }
}
