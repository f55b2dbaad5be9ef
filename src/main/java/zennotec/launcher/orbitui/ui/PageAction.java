package zennotec.launcher.orbitui.ui;

import android.content.Intent;

import i.i_2;

/**
 * Runs one of two billing steps on the target page, or sends the weather toggle broadcast.
 */
public final class PageAction {
    public final int kind;
    public final i_2 target;

    public PageAction(i_2 target, int _k) {
        this.kind = _k;
        this.target = target;
    }

    /**
     * Kind 0 marks the first step done, any other kind the second; a finishing or destroyed page
     * is skipped so checkReady never runs on a dead activity.
     */
    public void updatePage() {
        switch (this.kind) {
            case 0:
                NewBillingPage billingPage = (NewBillingPage) this.target;
                if (!billingPage.isFinishing() && !billingPage.isDestroyed()) {
                    billingPage.firstStepDone = true;
                    billingPage.checkReady();
                }
                break;
            default:
                NewBillingPage billingPage2 = (NewBillingPage) this.target;
                if (!billingPage2.isFinishing() && !billingPage2.isDestroyed()) {
                    billingPage2.secondStepDone = true;
                    billingPage2.checkReady();
                }
                break;
            }
    }

    /**
     * Only valid when the target is a MainActivity; any other target throws ClassCastException.
     */
    public void sendToggleWeatherBroadcast() {
        MainActivity mainActivity = (MainActivity) this.target;
        Intent intent = new Intent("toggle_weather");
        p0.b_2.a(mainActivity.context).c(intent);
    }
}
