/*
 * Small action object bound to an activity. updatePage records that one billing query is ready on
 * a NewBillingPage and refreshes its prices. sendToggleWeatherBroadcast sends an in-app broadcast
 * from a MainActivity. Each method casts target to the activity type it needs, so the instance
 * must have been built with that type.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PageAction {
    public final int kind;
    public final AppCompatActivity target;

    public PageAction(AppCompatActivity target, int _k) {
        this.kind = _k;
        this.target = target;
    }

    /**
     * Kind 0 marks the first step done, any other kind the second; a finishing or destroyed page
     * is skipped so refreshPrices never runs on a dead activity.
     */
    public void updatePage() {
        switch (this.kind) {
            case 0:
                NewBillingPage billingPage = (NewBillingPage) this.target;
                if (!billingPage.isFinishing() && !billingPage.isDestroyed()) {
                    billingPage.oneTimeReady = true;
                    billingPage.refreshPrices();
                }
                break;
            default:
                NewBillingPage billingPage2 = (NewBillingPage) this.target;
                if (!billingPage2.isFinishing() && !billingPage2.isDestroyed()) {
                    billingPage2.subscriptionReady = true;
                    billingPage2.refreshPrices();
                }
                break;
            }
    }

    public void sendToggleWeatherBroadcast() {
        MainActivity mainActivity = (MainActivity) this.target;
        Intent intent = new Intent("toggle_weather");
        // Sent with LocalBroadcastManager, so only receivers registered in this app's process see
        // "toggle_weather".
        LocalBroadcastManager.getInstance(mainActivity.context).sendBroadcast(intent);
    }
}
