/*
 * A plain record. Only selected can change, and name, entry and customIcon hold the very same
 * references as label, key and user.
 */
package app.category.view;

import android.os.UserHandle;

/**
 * One app in the category app picker. key is the category entry
 * "APP_PACK//pkg##cls##label##user" that the app gets in MAIN_CAT_LIST, and selected starts true
 * for apps the category already holds. name, entry and customIcon are the same values under the
 * names some screens read them by.
 */
public final class CategoryItem {
    public final String label;
    public final String name;
    public final String packageName;
    public final String className;
    public final String key;
    public final String entry;
    /**
     * The one field that can change, so the picker can toggle it in place.
     */
    public boolean selected;
    public final UserHandle user;
    public final UserHandle customIcon;

    public CategoryItem(String label, String packageName, String className, String key, boolean selected, UserHandle user) {
        this.label = label;
        this.name = label;
        this.packageName = packageName;
        this.className = className;
        this.key = key;
        this.entry = key;
        this.selected = selected;
        this.user = user;
        this.customIcon = user;
    }
}
