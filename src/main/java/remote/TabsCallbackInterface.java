/*
 * Declares only the binder descriptor, which must equal the interface token on incoming callback
 * transactions for them to be accepted.
 */
package remote;

import android.os.IInterface;

/**
 * The callback a Custom Tabs service calls back (androidx.browser's ICustomTabsCallback);
 * customtabs.CustomTabsServiceStub receives its transactions.
 */
public interface TabsCallbackInterface extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
