/*
 * Plain holder of an app entry's package, activity, label and user key.
 */
package app.category.view;

public final class ShortcutInfo2 {
    public String packageName;
    public String activityName;
    public String label;
    public String userKey;
}
