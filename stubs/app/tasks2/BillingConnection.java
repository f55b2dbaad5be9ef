// Stand-in for Play Billing's internal client state (com.android.billingclient, not served), under
// the name DelayedAnimRunnable kinds 0 and 1 use: the broadcast manager holding the app's purchases
// listener, and the logger of an API call's result (here: the log).
package app.tasks2;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingConnection {
    public final BroadcastManager broadcastManager;

    public BillingConnection(PurchasesUpdatedListener listener) {
        this.broadcastManager = new BroadcastManager(listener);
    }

    /** Logs the result of API call apiId that ended with reason. */
    public void logResult(int apiId, int reason, BillingResult result) {
        Log.w("BillingClient", "API " + apiId + " failed (" + reason + "): " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    public static class BroadcastManager {
        public final PurchasesUpdatedListener listener;

        public BroadcastManager(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }
    }
}
