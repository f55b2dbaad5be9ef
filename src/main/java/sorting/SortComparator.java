/*
 * Dispatches on kind to one comparison per data type, sharing two helpers: compareText treats null
 * as empty and ignores case, and newestFirst reverses Date order while sending nulls to the end.
 */
package sorting;

import java.util.Comparator;

import java.util.Date;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.AppRecord;
import zennotec.launcher.orbitui.ui.customs.IconEntry;

/**
 * Comparator chosen by kind: 5 orders app labels (Strings), ignoring case; 6 and 7 order apps
 * newest install first, apps without a date last; 8 compares icon-pack entries by drawable id, so
 * a set built with it keeps one entry per drawable; 9 orders icon-pack entries by component name,
 * ignoring case; any other kind orders contacts by display name, ignoring case.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    private static int compareText(String a, String b) {
        return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
    }

    private static int newestFirst(Date a, Date b) {
        if (a == null || b == null) {
            // Worked cases: null against a date gives 1, so the null goes after; a date against
            // null gives -1; two nulls give 0.
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        // The arguments are swapped, so the later date compares smaller and sorts first.
        return b.compareTo(a);
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 5:
                // Kind 5 compares the Strings themselves, so null elements also sort first.
                return compareText((String) first, (String) second);
            case 6:
            case 7:
                return newestFirst(((AppInfo) first).installDate, ((AppInfo) second).installDate);
            case 8:
                // Integer.compare avoids the overflow that subtracting two far-apart indices could
                // cause.
                return Integer.compare(((IconEntry) first).iconIndex, ((IconEntry) second).iconIndex);
            case 9:
                return compareText(((IconEntry) first).packageName, ((IconEntry) second).packageName);
            default:
                // A contact's display name is kept in packageName.
                return compareText(((AppRecord) first).packageName, ((AppRecord) second).packageName);
        }
    }
}
