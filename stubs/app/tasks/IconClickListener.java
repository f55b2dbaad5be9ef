// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: the list of stored items the
// service hands back to the app.
package app.tasks;

import java.util.List;

public class IconClickListener {
    public final List items;

    public IconClickListener(List items) {
        this.items = items;
    }
}
