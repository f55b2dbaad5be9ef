/*
 * A completion callback for a Task, where kind chooses how owner and source are used once the task
 * has finished.
 */
package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import zennotec.launcher.orbitui.ui.NewBillingPage;

/**
 * Completion of a background task; kind 7 is the premium page's Remote Config fetch, after which
 * the products are queried, the subscription too when the config offers it. The query runs
 * whether or not the fetch succeeded: the config then answers from its defaults.
 */
public final class TaskListener implements OnCompleteListener {
    /**
     * owner is the object the result is applied to; source is the object the task worked on.
     */
    public final Object owner;
    public final int kind;
    public final Object source;

    public TaskListener(Object owner, int kind, Object source) {
        this.owner = owner;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (kind) {
            case 7:
            // Every kind, not only 7, lands in this branch, so owner must be a NewBillingPage and
            // source a FirebaseRemoteConfig.
            default: {
                NewBillingPage page = (NewBillingPage) owner;
                // The task can finish after the page has closed; a query on a dead activity is
                // avoided by returning early.
                if (page.isFinishing() || page.isDestroyed()) return;
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) source;
                page.queryProductDetails(remoteConfig.getBoolean("billing_show_subscription_option"));
                return;
            }
        }
    }
}
