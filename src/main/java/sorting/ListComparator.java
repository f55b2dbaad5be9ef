/*
 * Has a single default branch, so every kind casts both arguments to BadgeItem; other objects
 * throw ClassCastException.
 */
package sorting;

import java.util.Comparator;

import app.badge.BadgeItem;

/**
 * Comparator chosen by kind; kind 7 orders badge rows by label, ignoring case, with a missing
 * label sorting first.
 */
public final class ListComparator implements Comparator {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            default: {
                String a = ((BadgeItem) first).label;
                String b = ((BadgeItem) second).label;
                // A null label and an empty one compare equal, since both become the empty string
                // first.
                return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
            }
        }
    }
}
