package app.category.view;

/**
 * One app of a category; every field, including the user handle, is text. className is the
 * activity to launch and extra the category's stored "APP_PACK//" line for this app.
 */
public final class AppEntry {
    public String label;
    public String packageName;
    public String className;
    public String userHandle;
    public String extra;
}
