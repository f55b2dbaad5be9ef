/*
 * A BroadcastReceiver whose behaviour is chosen by kind, with owner as the object it acts on. Only
 * kind 12 does anything; any other kind falls out of the switch and returns.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.jobs.BackgroundJob;
import dialer.ContactsFragment;
import android.content.pm.PackageManager;

/**
 * A broadcast receiver whose reaction is picked by kind: 12 reloads the dialer's contacts on
 * "load_contacts_dialer".
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public EventReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 12: {
                // For kind 12, owner must be a ContactsFragment.
                ContactsFragment fragment = (ContactsFragment) owner;
                // Only an attached fragment with the permission reloads; the load fills the
                // fragment's views when done.
                if (fragment.isAdded() && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                    // BackgroundJob kind 4 carries out the load; every matching broadcast starts a
                    // new job.
                    new BackgroundJob(4, fragment).execute(new String[0]);
                }
                return;
            }
        }
    }
}
