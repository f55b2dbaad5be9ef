/*
 * Completes one acknowledgement started by BillingManager. The callback carries the purchase and
 * its token, hands a success back to handlePurchase, and otherwise edits the manager's
 * pendingTokens set.
 */
package callbacks;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.HashSet;

import app.billing.BillingManager;

/**
 * Answer to acknowledging one purchase (kind 12): an acknowledged purchase is applied; a refused
 * one frees its token so the next purchases query tries again.
 */
public final class TokenCallback implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;
    public final String token;
    public final int kind;

    public TokenCallback(BillingManager manager, Purchase purchase, String token, int kind) {
        this.manager = manager;
        this.purchase = purchase;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager manager = this.manager;
        // Code 0 is the billing library's OK, and only then is the purchase handled. Any other
        // code removes the token from pendingTokens, which is cast to a HashSet.
        if (result.getResponseCode() == 0) {
            manager.handlePurchase(this.purchase);
            return;
        }
        ((HashSet<String>) manager.pendingTokens).remove(this.token);
    }
}
