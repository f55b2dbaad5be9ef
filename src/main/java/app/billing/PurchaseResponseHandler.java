package app.billing;

import common.ActivityHolder;
import purchases.BillingResponse;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

/**
 * Kind 0 handles one-time purchases and sets holder.primary; any other kind handles subscriptions
 * and sets holder.secondary.
 */
public final class PurchaseResponseHandler {
    public final BillingManager manager;
    public final ActivityHolder holder;
    public final int kind;

    public PurchaseResponseHandler(final BillingManager manager, ActivityHolder activityHolder, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.holder = activityHolder;
    }

    public final void onPurchasesUpdated(BillingResponse result, List purchases) {
        switch (this.kind) {
            case 0: {
                BillingManager manager = this.manager;
                int responseCode = result.responseCode;
                ActivityHolder holder = this.holder;
                // A non-zero response code or null list clears the flag to false rather than
                // leaving the previous value.
                if (responseCode == 0 && purchases != null) {
                    boolean hasUpgrade = false;
                    purchaseLoop:
                    for (Iterator iterator = purchases.iterator(); iterator.hasNext(); ) {
                        Purchase purchase = (Purchase) iterator.next();
                        // Only purchases whose state is 1 count; null entries are skipped.
                        if (purchase == null || purchase.b() != 1) {
                            continue;
                        }
                        for (Iterator productIter = purchase.a().iterator(); productIter.hasNext(); ) {
                            String product = (String) productIter.next();
                            if (product != null && product.equalsIgnoreCase("orbit.prime.upgrade")) {
                                hasUpgrade = true;
                                // One matching product is enough, so both loops stop at the first
                                // hit.
                                break purchaseLoop;
                            }
                        }
                    }
                    // Flag update and change notification happen together under the holder's lock
                    // so observers never see one without the other.
                    synchronized (holder) {
                        holder.primary = hasUpgrade;
                        holder.onValuesChanged();
                    }
                    // Unlike the first loop, this one does not skip null entries.
                    for (Object item : purchases) {
                        Purchase purchase = (Purchase) item;
                        // A missing acknowledged field defaults to true, so only purchases
                        // explicitly marked unacknowledged are acknowledged.
                        if (purchase.b() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                            Log.d("BillingManager", "Acknowledging unacknowledged purchase (must complete within 3 days)");
                            manager.acknowledgePurchase(purchase);
                        }
                    }
                    return;
                }
                synchronized (holder) {
                    holder.primary = Boolean.FALSE;
                    holder.onValuesChanged();
                }
                return;
            }
            default: {
                int code = result.responseCode;
                ActivityHolder holder = this.holder;
                if (code == 0 && purchases != null) {
                    boolean hasSubscription = false;
                    purchaseLoop:
                    for (Iterator purchaseIter = purchases.iterator(); purchaseIter.hasNext(); ) {
                        Purchase purchase = (Purchase) purchaseIter.next();
                        if (purchase == null || purchase.b() != 1) {
                            continue;
                        }
                        for (Iterator codeIter = purchase.a().iterator(); codeIter.hasNext(); ) {
                            String product = (String) codeIter.next();
                            if (product != null && product.equalsIgnoreCase("monthly_premium")) {
                                hasSubscription = true;
                                break purchaseLoop;
                            }
                        }
                    }
                    // Subscriptions are never acknowledged here, only recorded.
                    synchronized (holder) {
                        holder.secondary = hasSubscription;
                        holder.onValuesChanged();
                    }
                    return;
                }
                synchronized (holder) {
                    holder.secondary = Boolean.FALSE;
                    holder.onValuesChanged();
                }
                return;
            }
        }
    }
}
