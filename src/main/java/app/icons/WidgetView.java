/*
 * App widget host view that adds a mutable x and y offset to the platform view and changes nothing
 * else.
 */
package app.icons;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Hosted widget view made by CustomWidgetHost; offsetX and offsetY hold the view's offset, which
 * the host resets to 0 for each new view.
 */
public final class WidgetView extends AppWidgetHostView {
    public float offsetX;
    public float offsetY;

    public WidgetView(Context context) {
        super(context);
    }
}
