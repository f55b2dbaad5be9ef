// Stand-in for com.android.billingclient.api.ProxyBillingActivityV2 (Play Billing, not served): the
// activity that shows the store's dialogs and hands their result to the receiver B. Without the
// store nothing opens it, so no result is ever sent by itself.
package com.android.billingclient.api;

import android.os.ResultReceiver;
import androidx.activity.ComponentActivity;

public class ProxyBillingActivityV2 extends ComponentActivity {
    /** Receives the dialog's response code and extras (the library's result receiver). */
    public ResultReceiver B;
}
