/*
 * Turns a raw service binding into a CustomTabsClient and hands it to the subclass. appContext
 * must be set before the system connects. The binder is used directly when it lives in this
 * process and is wrapped in a RemoteServiceProxy otherwise.
 */
package customtabs;

import remote.RemoteServiceProxy;
import remote.ServiceStub;
import remote.TabsServiceInterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public Context appContext;

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Connecting without appContext throws, so it has to be set before binding.
        if (this.appContext == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
        }
        int stubCode = ServiceStub.code;
        TabsServiceInterface service;
        // A null binder still produces a client, but with a null service.
        if (iBinder == null) {
            service = null;
        } else {
            // same-process binders are used directly, remote ones get wrapped in a proxy
            IInterface localInterface = iBinder.queryLocalInterface(TabsServiceInterface.DESCRIPTOR);
            if (localInterface != null && localInterface instanceof TabsServiceInterface) {
                service = (TabsServiceInterface) localInterface;
            } else {
                RemoteServiceProxy proxy = new RemoteServiceProxy();
                proxy.remote = iBinder;
                service = proxy;
            }
        }
        onCustomTabsServiceConnected(new CustomTabsClient(service, componentName));
    }

    public abstract void onCustomTabsServiceConnected(CustomTabsClient customTabsClient);
}
