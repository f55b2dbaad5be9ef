// Stand-in for an internal class of Play Billing (com.android.billingclient:billing, not served),
// under the shrunk name the app uses: the billing response codes by name; y maps each code to its
// name.
package com.google.android.gms.internal.play_billing;

public enum K_2 {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    EXPIRED_OFFER_TOKEN(11),
    NETWORK_ERROR(12);

    public static final X_2<Integer, K_2> y;

    static {
        X_2<Integer, K_2> codes = new X_2<>();
        for (K_2 value : values()) {
            codes.put(value.code, value);
        }
        y = codes;
    }

    public final int code;

    K_2(int code) {
        this.code = code;
    }
}
