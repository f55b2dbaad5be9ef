/*
 * Two branches cast to different AppInfo types that share a label field: kind 15 uses
 * app.home.AppInfo and every other kind the ui AppInfo, so objects of the wrong type throw
 * ClassCastException.
 */
package sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Comparator chosen by kind; kinds 12 and 13 order the folder picker's app lists, 14 the filtered
 * apps of a search, 15 the widget page's per-app groups (app.home.AppInfo); all by label, ignoring
 * case, with a missing label sorting first.
 */
public final class ModeComparator implements Comparator {
    public final int kind;

    public ModeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 15: {
                String a = ((app.home.AppInfo) first).label;
                String b = ((app.home.AppInfo) second).label;
                // compareToIgnoreCase folds case per character with no locale collation, so
                // "apple" sorts before "Banana" but "Zebra" before "Élan".
                return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
            }
            default: {
                String a = ((AppInfo) first).label;
                String b = ((AppInfo) second).label;
                return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
            }
        }
    }
}
