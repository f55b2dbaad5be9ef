/*
 * Plain data holder pairing a widget's provider info with its icon, preview image, label and class
 * name.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

public final class WidgetProviderData {
    public AppWidgetProviderInfo providerInfo;
    public Drawable icon;
    public Drawable preview;
    public String label;
    public String className;
}
