/*
 * Plain holder for one app entry's icon, label, package and class name.
 */
package app.orbit.callbacks;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public Drawable iconDrawable;
    public String label;
    public String packageName;
    public String className;
}
