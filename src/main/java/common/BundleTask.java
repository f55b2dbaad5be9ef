/*
 * Carries one navigation event to the main thread: the constructor captures its values and run
 * replays them.
 */
package common;

import android.os.Bundle;

import customtabs.CustomTabsServiceStub;

/**
 * Main-thread task queued by CustomTabsServiceStub for code 2: hands the navigation event and its
 * extras to the stub's callback. The stub posts it with kind 5.
 */
public final class BundleTask implements Runnable {
    public final Bundle extras;
    public final int kind;
    public final int navigationEvent;
    public final CustomTabsServiceStub service;

    public BundleTask(CustomTabsServiceStub customTabsServiceStub, int navigationEvent, Bundle bundle, int kind) {
        this.kind = kind;
        this.service = customTabsServiceStub;
        this.navigationEvent = navigationEvent;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // callback is read from the service when the task runs, not when it was built, so the
        // event goes to whatever callback the stub holds at that moment.
        this.service.callback.onNavigationEvent(this.navigationEvent, this.extras);
    }
}
