/*
 * Receives the answer to one purchases query and records on a shared ActivityHolder whether a
 * premium product is owned. Kind 0 handles the in-app query: it sets primary from the one-time
 * upgrade and acknowledges purchased items not yet acknowledged. Any other kind handles the
 * subscription query and sets secondary from the monthly product, without acknowledging anything.
 */
package app.billing;

import common.ActivityHolder;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Iterator;
import java.util.List;

public final class PurchaseResponseHandler implements PurchasesResponseListener {
    public final BillingManager manager;
    public final ActivityHolder holder;
    public final int kind;

    public PurchaseResponseHandler(final BillingManager manager, ActivityHolder activityHolder, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.holder = activityHolder;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchases) {
        switch (this.kind) {
            case 0: {
                BillingManager manager = this.manager;
                int responseCode = result.getResponseCode();
                ActivityHolder holder = this.holder;
                // Only response code 0 (OK) with a non-null list is read. Any other answer clears
                // the flag in the branch below.
                if (responseCode == 0 && purchases != null) {
                    boolean hasUpgrade = false;
                    purchaseLoop:
                    for (Iterator iterator = purchases.iterator(); iterator.hasNext(); ) {
                        Purchase purchase = (Purchase) iterator.next();
                        // State 1 is PURCHASED, so pending or unknown purchases never unlock the
                        // upgrade. For example, a pending upgrade followed by a purchased one is
                        // skipped and the purchased one sets the flag.
                        if (purchase == null || purchase.getPurchaseState() != 1) {
                            continue;
                        }
                        for (Iterator productIter = purchase.getProducts().iterator(); productIter.hasNext(); ) {
                            String product = (String) productIter.next();
                            if (product != null && product.equalsIgnoreCase("orbit.prime.upgrade")) {
                                hasUpgrade = true;
                                // The labelled break leaves both loops at the first match, since
                                // one owned upgrade is enough.
                                break purchaseLoop;
                            }
                        }
                    }
                    // The in-app and subscription answers share the holder and may arrive
                    // separately. The lock keeps each flag write together with its change
                    // notification.
                    synchronized (holder) {
                        holder.primary = hasUpgrade;
                        holder.onValuesChanged();
                    }
                    // All purchased items in the list are acknowledged, not just the upgrade.
                    // acknowledgePurchase skips tokens it has already sent.
                    for (Object item : purchases) {
                        Purchase purchase = (Purchase) item;
                        // A missing acknowledged field counts as acknowledged, so only purchases
                        // explicitly marked unacknowledged are acknowledged.
                        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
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
                int code = result.getResponseCode();
                ActivityHolder holder = this.holder;
                // Same scan as the in-app branch, matching monthly_premium against purchases in
                // state 1.
                if (code == 0 && purchases != null) {
                    boolean hasSubscription = false;
                    purchaseLoop:
                    for (Iterator purchaseIter = purchases.iterator(); purchaseIter.hasNext(); ) {
                        Purchase purchase = (Purchase) purchaseIter.next();
                        if (purchase == null || purchase.getPurchaseState() != 1) {
                            continue;
                        }
                        for (Iterator codeIter = purchase.getProducts().iterator(); codeIter.hasNext(); ) {
                            String product = (String) codeIter.next();
                            if (product != null && product.equalsIgnoreCase("monthly_premium")) {
                                hasSubscription = true;
                                break purchaseLoop;
                            }
                        }
                    }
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
