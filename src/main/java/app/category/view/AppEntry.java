package app.category.view;

/**
 * One app of a category; every field, including the user handle, is text.
 */
public final class AppEntry {
    public String label;
    public String packageName;
    public String className;
    public String userHandle;
    public String extra;
}
