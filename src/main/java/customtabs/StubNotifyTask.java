/*
 * Runnable posted by the service stub for transactions 9 to 12. In every kind, run only calls
 * getClass on the stub's callback, so no callback method is invoked.
 */
package customtabs;

import android.os.Bundle;

public final class StubNotifyTask implements Runnable {
    public final int kind;
    public final CustomTabsServiceStub service;

    /**
     * Only the kind is kept; the bundle is not stored.
     */
    public StubNotifyTask(CustomTabsServiceStub customTabsServiceStub, Bundle bundle, int kind) {
        this.kind = kind;
        this.service = customTabsServiceStub;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.service.callback.getClass();
                return;
            case 1:
                this.service.callback.getClass();
                return;
            case 2:
                this.service.callback.getClass();
                return;
            default:
                this.service.callback.getClass();
                return;
        }
    }

    /**
     * Always sets kind 2. The five ints and the bundle are not kept.
     */
    public StubNotifyTask(CustomTabsServiceStub customTabsServiceStub, int first, int second, int third, int fourth, int fifth, Bundle bundle) {
        this.kind = 2;
        this.service = customTabsServiceStub;
    }
}
