// Stand-in for com.android.billingclient.api.BillingClient (Play Billing, not served): the connection to the Play
// Store's billing service. There is no store here: connecting ends in BILLING_UNAVAILABLE (3), the
// client never becomes ready, and every query, acknowledgement and purchase flow answers
// SERVICE_DISCONNECTED (-1) with no products and no purchases. No purchase is ever reported unless
// a test hands one to the app's own PurchasesUpdatedListener. Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class BillingClient {

    /**
     * Only three of the library's response codes have a constant here; codes such as USER_CANCELED
     * (1) and ITEM_ALREADY_OWNED (7) have none.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(this);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    /** Never ready: there is no billing service to connect to. */
    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is connected or remembered, so every call gives the same answer, and
     * onBillingServiceDisconnected is never called. The library's client instead reaches the Play
     * Store's billing service and reports OK when it is available.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(
                result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
    }

    /** No flow can start; the failure also reaches the purchases listener, as with the store. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = disconnected();
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }
}
