/*
 * Snackbar action listener that opens the billing page from the activity it was built with.
 */
package app.orbit.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.NewBillingPage;

/**
 * The action button of the badge screen's snackbar: when the badge limit of the free version is
 * reached, kind 2 opens the premium purchase page.
 */
public final class DelayedAction implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public DelayedAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every click, whatever kind holds, starts NewBillingPage through an explicit Intent on
        // that activity.
        this.activity.startActivity(new Intent(this.activity, NewBillingPage.class));
    }
}
