/*
 * Captures a resize's width, height and extras at construction, so they can be replayed later on
 * the main thread through the stub's callback.
 */
package events;

import android.os.Bundle;

import customtabs.CustomTabsServiceStub;

/**
 * Main-thread task queued by CustomTabsServiceStub for code 8: hands the new width and height of
 * the tab to the stub's callback.
 */
public final class ResizeTask implements Runnable {
    public final Bundle extras;
    public final int height;
    public final int width;
    public final CustomTabsServiceStub service;

    public ResizeTask(CustomTabsServiceStub customTabsServiceStub, int width, int height, Bundle bundle) {
        this.service = customTabsServiceStub;
        this.width = width;
        this.height = height;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // callback is read when the task runs, so the resize goes to whatever callback the stub
        // holds at that moment.
        this.service.callback.onActivityResized(this.width, this.height, this.extras);
    }
}
