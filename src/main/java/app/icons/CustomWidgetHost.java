/*
 * Hosts app widgets so that each one appears in a WidgetView rather than the default
 * AppWidgetHostView, with both of its offsets starting at zero.
 */
package app.icons;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class CustomWidgetHost extends AppWidgetHost {

    @Override
    public final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
        // AppWidgetHost calls this for every widget view it creates; returning a WidgetView here
        // is what makes each hosted widget use that type.
        WidgetView view = new WidgetView(context);
        view.offsetX = 0.0F;
        view.offsetY = 0.0F;

        return view;
    }

    /**
     * AppWidgetHost keys its widget ids by hostId.
     */
    public CustomWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }
}
