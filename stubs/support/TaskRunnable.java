// Stand-in for a Google Mobile Ads SDK runnable (play-services-ads, not served), under the name
// app.billing.BillingManager uses: kind 13 fires the last-mile-delivery overlay's event into the ad's
// web view (BillingManager.pendingTokens holds it) off the caller's thread.
package support;

import com.google.android.gms.internal.ads.Me;

import java.util.HashMap;

public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final String name;
    public final HashMap params;
    public final int kind;

    public TaskRunnable(Object owner, String name, HashMap params, int kind, boolean flag) {
        this.owner = owner;
        this.name = name;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                Object webview = ((app.billing.BillingManager) owner).pendingTokens;
                if (webview instanceof Me) {
                    ((Me) webview).dispatchEvent(name, params);
                }
                return;
            }
        }
    }
}
