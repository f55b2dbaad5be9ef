package sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.customs.AppRecord;
import zennotec.launcher.orbitui.ui.customs.IconEntry;

/**
 * Comparator chosen by kind: 8 compares icon-pack entries by drawable id, so a set built with it
 * keeps one entry per drawable; 9 orders icon-pack entries by component name, ignoring case; any
 * other kind orders contacts by display name, ignoring case.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    private static int compareText(String a, String b) {
        return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 8:
                return Integer.compare(((IconEntry) first).iconIndex, ((IconEntry) second).iconIndex);
            case 9:
                return compareText(((IconEntry) first).packageName, ((IconEntry) second).packageName);
            default:
                // A contact's display name is kept in packageName.
                return compareText(((AppRecord) first).packageName, ((AppRecord) second).packageName);
        }
    }
}
