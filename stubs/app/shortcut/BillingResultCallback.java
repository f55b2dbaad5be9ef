// Stand-in for a Play Billing response listener (com.android.billingclient, not served), under the
// name DelayedAnimRunnable kind 1 uses: told the result of a call that ended without an answer.
package app.shortcut;

import com.android.billingclient.api.BillingResult;

public interface BillingResultCallback {
    void onResult(BillingResult result);
}
