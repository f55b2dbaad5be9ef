// Stand-in for Play Billing's internal table of fixed results (com.android.billingclient, not served),
// under the name DelayedAnimRunnable kind 1 uses: the result of a call that timed out.
package app.tasks2;

import com.android.billingclient.api.BillingResult;

public final class CategoryState {
    /** SERVICE_TIMEOUT (-3). */
    public static final BillingResult defaultError = BillingResult.newBuilder()
            .setResponseCode(-3)
            .setDebugMessage("Timeout communicating with service.")
            .build();

    private CategoryState() {
    }
}
