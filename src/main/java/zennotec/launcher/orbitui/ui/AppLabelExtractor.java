/*
 * Supplies an AppInfo row's label as the sort key in loadApps.
 */
package zennotec.launcher.orbitui.ui;

import java.util.function.Function;

public final class AppLabelExtractor implements Function {
    @Override
    public final Object apply(Object appInfo) {
        return ((AppInfo) appInfo).label;
    }
}
