/*
 * Holds a billing response code and debug message. BillingResultBuilder produces it, and toString
 * renders both fields as one line of text.
 */
package app.tasks2;

import com.google.android.gms.internal.play_billing.K_2;
import com.google.android.gms.internal.play_billing.X_2;

public final class BillingResult {

    public static BillingResultBuilder newBuilder() {
        BillingResultBuilder builder = new BillingResultBuilder();
        // The builder's message starts as an empty string rather than null, so a caller that never
        // sets one still gets text in the built result.
        builder.debugMessage = "";
        return builder;
    }

    public int responseCode;
    public String debugMessage;

    @Override
    public final String toString() {
        int responseCode = this.responseCode;
        X_2 codes = K_2.y;
        Integer code = responseCode;
        // A code with no entry in codes falls back to RESPONSE_CODE_UNSPECIFIED instead of failing
        // the lookup.
        return strings.Interpolator.concat("Response Code: ",
                (!codes.containsKey(code) ? K_2.RESPONSE_CODE_UNSPECIFIED : (K_2) codes.get(code)).toString(),
                ", Debug Message: ", this.debugMessage);
    }
}
