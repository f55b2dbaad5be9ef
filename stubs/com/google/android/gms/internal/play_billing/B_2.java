// Stand-in for an internal class of Play Billing (com.android.billingclient:billing, not served),
// under the shrunk name the app uses: the library's unmodifiable list type.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class B_2<E> extends AbstractList<E> {
    private final ArrayList<E> items;

    private B_2(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    /** An unmodifiable copy of list, or null when the list is missing or empty. */
    public static <E> B_2<E> t(List<E> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return new B_2<>(list);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
