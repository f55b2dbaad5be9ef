// Stand-in for an internal class of Play Billing (com.android.billingclient:billing, not served),
// under the shrunk name the app uses: the library's map type.
package com.google.android.gms.internal.play_billing;

import java.util.HashMap;

public final class X_2<K, V> extends HashMap<K, V> {
}
