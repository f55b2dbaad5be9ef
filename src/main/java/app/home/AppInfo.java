package app.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Label, icon and shortcut list of one app.
 */
public final class AppInfo {
    public String label;
    public Drawable icon;
    public ArrayList shortcuts;
}
