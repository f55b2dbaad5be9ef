// Stand-in for an internal class of Play Billing (com.android.billingclient:billing, not served),
// under the shrunk name the app uses: the library's unmodifiable list type, which the app only
// casts to.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class B_2<E> extends AbstractList<E> {
}
