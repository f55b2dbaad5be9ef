// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The SDK's background executors.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Fd {
    /** Background work off the caller's thread, one task at a time. */
    public static final Executor f = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AdsBackground");
        thread.setDaemon(true);
        return thread;
    });
}
