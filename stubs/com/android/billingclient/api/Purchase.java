// Stand-in for com.android.billingclient.api.Purchase (Play Billing, not served). Nothing here
// ever creates one: billing answers unpaid, so a Purchase exists only when a test builds one from
// its own purchase JSON and signature.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject parsedJson;

    /**
     * The signature argument is dropped here, whereas the library's Purchase keeps it and returns
     * it from getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    /** Product ids of the purchase: "productIds", or the single "productId" of older records. */
    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        if (parsedJson.has("productIds")) {
            JSONArray ids = parsedJson.optJSONArray("productIds");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
            }
        } else if (parsedJson.has("productId")) {
            products.add(parsedJson.optString("productId"));
        }
        return products;
    }

    /** 1 = PURCHASED, 2 = PENDING (the record's purchaseState 4). */
    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) != 4 ? 1 : 2;
    }

    /** A record without the field counts as acknowledged. */
    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }
}
