// Stand-in for com.google.firebase.functions.FirebaseFunctionsException (firebase-functions, not
// served): a callable function's call failed (HTTP error, an "error" reply, or no connection).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    /**
     * Holds only a message and a cause, unlike the real exception, which also carries an error
     * code and details.
     */
    FirebaseFunctionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
