/*
 * Registers itself once, then turns each broadcast's extras into a response code and a list of
 * Purchase objects, built from parallel lists of purchase data and signatures or from a single
 * data and signature pair. The listener is looked up from the manager on every broadcast, so
 * updates arriving while it is null are dropped. register is synchronized and checks registered,
 * so concurrent calls register only once.
 */
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;

import listeners.PurchaseUpdateCallback;

/**
 * Receives the store's purchase-update broadcasts for a BillingManager built with a purchases
 * listener (kept in its billingClient field) and hands each update to that listener. exported
 * chooses how the receiver is registered from API 33 on; registered keeps it from being
 * registered twice.
 */
public final class PurchaseUpdatesReceiver extends BroadcastReceiver {
    public final BillingManager manager;
    public final boolean exported;
    public boolean registered;

    public PurchaseUpdatesReceiver(BillingManager manager, boolean exported) {
        this.manager = manager;
        this.exported = exported;
    }

    public final synchronized void register(Context context, IntentFilter filter) {
        if (this.registered) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13 added this flag argument, and apps targeting API 34 or later must pass it
            // when registering for broadcasts that are not system broadcasts.
            context.registerReceiver(this, filter, this.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        // Set only after registerReceiver returns, so a registration that throws leaves it false
        // and a later call tries again.
        this.registered = true;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PurchaseUpdateCallback listener = (PurchaseUpdateCallback) this.manager.billingClient;
        if (listener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Without extras the update counts as an error (6).
        int responseCode = extras != null ? extras.getInt("RESPONSE_CODE", 6) : 6;
        List<Purchase> purchases = new ArrayList<>();
        if (extras != null) {
            ArrayList<String> data = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null) {
                // A single purchase comes without the lists.
                String single = extras.getString("INAPP_PURCHASE_DATA");
                if (single != null) {
                    data = new ArrayList<>();
                    data.add(single);
                    signatures = new ArrayList<>();
                    signatures.add(extras.getString("INAPP_DATA_SIGNATURE"));
                }
            }
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    // Signatures are matched to data by index; a missing or shorter signature list
                    // yields null signatures rather than an error, e.g. three data entries and two
                    // signatures leave the third null.
                    String signature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
                    try {
                        // The Purchase constructor parses the JSON, so one malformed entry is
                        // logged and skipped while the rest are still delivered.
                        purchases.add(new Purchase(data.get(i), signature));
                    } catch (org.json.JSONException e) {
                        Log.w("BillingManager", "Got an invalid purchase in the update broadcast", e);
                    }
                }
            }
        }
        // The listener is always called once extras are read, even with an empty list, carrying
        // the response code found above.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(), purchases);
    }
}
