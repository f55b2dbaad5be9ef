/*
 * Implements a raw Comparator whose only branch is default, so every kind casts both arguments to
 * CategoryItem and compares their labels.
 */
package sorting;

import java.util.Comparator;

import app.category.view.CategoryItem;

/**
 * Comparator chosen by kind; kind 9 orders the category picker's apps by label, ignoring case,
 * with a missing label sorting first.
 */
public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            default: {
                String a = ((CategoryItem) first).label;
                String b = ((CategoryItem) second).label;
                // Two missing labels compare equal, as do a missing and an empty one.
                return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
            }
        }
    }
}
