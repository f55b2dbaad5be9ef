// Stand-in for com.android.billingclient.api.ProductDetails (Play Billing, not served): a product's details as the store
// sends them (JSON). The store is never reached here, so the client hands out none; a test builds
// one from its own JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * Unlike the library's ProductDetails, which throws IllegalArgumentException when productId or
     * type is empty, this constructor accepts JSON without either and reads only the offer fields.
     */
    public ProductDetails(String jsonString) throws JSONException {
        JSONObject parsedJson = new JSONObject(jsonString);
        JSONObject oneTime = parsedJson.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimePurchaseOfferDetails = oneTime != null ? new OneTimePurchaseOfferDetails(oneTime) : null;
        JSONArray offers = parsedJson.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            ArrayList<SubscriptionOfferDetails> list = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                list.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
            this.subscriptionOfferDetails = list;
        } else {
            this.subscriptionOfferDetails = null;
        }
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String offerToken;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.formattedPrice = json.optString("formattedPrice");
            this.offerToken = json.optString("offerIdToken", null);
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            this.offerToken = json.optString("offerIdToken");
            this.pricingPhases = new PricingPhases(json.optJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; phases != null && i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(JSONObject json) {
            this.formattedPrice = json.optString("formattedPrice");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
