// Stand-in for an internal class of Play Billing (com.android.billingclient:billing, not served),
// under the shrunk name the app uses: reads the response code and debug message a store result
// intent carries, and logs the library's warnings.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class o0_2 {

    /** A response code (a) and debug message (b). */
    public static final class Result {
        public final int a;
        public final String b;

        public Result(int responseCode, String debugMessage) {
            this.a = responseCode;
            this.b = debugMessage;
        }
    }

    /** The result in the intent's extras; 6 (ERROR) when there is no intent or no extras. */
    public static Result c(Intent intent, String tag) {
        if (intent == null) {
            f("BillingHelper", "Got null intent!");
            return new Result(6, "An internal error occurred.");
        }
        Bundle extras = intent.getExtras();
        int responseCode;
        String debugMessage;
        if (extras == null) {
            f(tag, "Unexpected null bundle received!");
            responseCode = 6;
            debugMessage = "";
        } else {
            Object code = extras.get("RESPONSE_CODE");
            if (code == null) {
                // A result without a code is taken as OK, as the library does.
                responseCode = 0;
            } else if (code instanceof Integer) {
                responseCode = (Integer) code;
            } else {
                f(tag, "Unexpected type for bundle response code: ".concat(code.getClass().getName()));
                responseCode = 6;
            }
            Object message = extras.get("DEBUG_MESSAGE");
            debugMessage = message instanceof String ? (String) message : "";
        }
        return new Result(responseCode, debugMessage);
    }

    public static void f(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }
}
