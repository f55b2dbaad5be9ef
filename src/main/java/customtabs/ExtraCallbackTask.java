/*
 * Runnable posted by the service stub that delivers a named event with extras on the main thread.
 * Kind 0 calls onExtraCallback, and any other kind calls onPostMessage. The stub uses kind 0 for
 * transaction 3 and kind 1 for transaction 5.
 */
package customtabs;

import android.os.Bundle;

public final class ExtraCallbackTask implements Runnable {
    public final Bundle extras;
    public final int kind;
    public final String name;
    public final CustomTabsServiceStub service;

    public ExtraCallbackTask(CustomTabsServiceStub customTabsServiceStub, String str, Bundle bundle, int kind) {
        this.kind = kind;
        this.service = customTabsServiceStub;
        this.name = str;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CustomTabsCallback customTabsCallback = this.service.callback;
                String str = this.name;
                // Extras go first and the name second, matching the order of the callback's
                // parameters.
                customTabsCallback.onExtraCallback(this.extras, str);
                return;
            default:
                CustomTabsCallback customTabsCallback2 = this.service.callback;
                String str2 = this.name;
                customTabsCallback2.onPostMessage(this.extras, str2);
                return;
        }
    }
}
