/*
 * Groups the three handles a session needs in final fields set once by the constructor; it has no
 * behaviour and no equals override, so two sessions are equal only when they are the same object.
 */
package session;

import android.content.ComponentName;

import remote.TabsCallbackInterface;
import remote.TabsServiceInterface;

/**
 * A Custom Tabs session: the service it was opened on, the callback registered with it and the
 * service's component.
 */
public final class TabsSession {
    public final TabsCallbackInterface callback;
    public final ComponentName componentName;
    public final TabsServiceInterface service;

    public TabsSession(TabsServiceInterface service, TabsCallbackInterface callback, ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
}
