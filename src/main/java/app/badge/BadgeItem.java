/*
 * Mutable row model for one app's badge toggle in the picker list.
 */
package app.badge;

import android.graphics.drawable.Drawable;

public final class BadgeItem {

    public String packageName;

    public String label;

    public Drawable icon;

    public boolean badgeEnabled;

    public boolean overLimit;
}
