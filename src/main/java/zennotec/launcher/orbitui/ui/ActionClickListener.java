/*
 * Click handler with two roles, chosen by the kind that each constructor fixes. Kind 0 is built
 * from a Context and a Dialog: it logs an analytics event, dismisses the dialog and opens
 * NewBillingPage. Any other kind is built from a HiddenAppsActivity and a package name: it
 * launches that package's app, or shows a toast when there is no launch intent. owner and payload
 * are typed Object and cast back in onClick, so their runtime types must match kind.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Holds the Dialog for kind 0 and the HiddenAppsActivity for kind 1; payload holds the Context
     * or the package name to match.
     */
    public final Object owner;
    public final Object payload;
    public final int kind;

    public ActionClickListener(HiddenAppsActivity hiddenAppsActivity, String str) {
        this.kind = 1;
        this.owner = hiddenAppsActivity;
        this.payload = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");
                Context context = (Context) this.payload;
                FirebaseAnalytics.getInstance(context).logEvent("prime_dialog_okay_clicked", bundle);
                ((Dialog) this.owner).dismiss();
                context.startActivity(new Intent(context, (Class<?>) NewBillingPage.class));
                return;
            default:
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.owner;
                String str = (String) this.payload;
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, which leads to the toast branch.
                Intent launchIntentForPackage = hiddenAppsActivity.getPackageManager().getLaunchIntentForPackage(str);
                if (launchIntentForPackage != null) {
                    // CLEAR_TOP reuses a running instance of the target activity in its task and
                    // clears the activities above it.
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    hiddenAppsActivity.startActivity(launchIntentForPackage);
                    return;
                } else {
                    Toast.makeText(hiddenAppsActivity.context, "Package not found", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    public ActionClickListener(Context context, Dialog dialog) {
        this.kind = 0;
        this.payload = context;
        this.owner = dialog;
    }
}
