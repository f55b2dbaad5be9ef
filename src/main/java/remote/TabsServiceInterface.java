/*
 * Declares only the descriptor string used as the interface token, which the remote service checks
 * on each call.
 */
package remote;

import android.os.IInterface;

/**
 * The Custom Tabs service as the client calls it (androidx.browser's ICustomTabsService, kept with
 * only the calls made here; RemoteServiceProxy sends them to a remote binder).
 */
public interface TabsServiceInterface extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
