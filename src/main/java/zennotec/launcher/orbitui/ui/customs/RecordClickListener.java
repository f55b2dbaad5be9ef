package zennotec.launcher.orbitui.ui.customs;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import dialer.ContactsAdapter;

/**
 * A click on a listed record, picked by kind: 1 opens a dialer contact (its timestamp holds the
 * contact's _id) in the contacts app. flag is given by the caller with the row.
 */
public final class RecordClickListener implements View.OnClickListener {
    public final Object owner;
    public final AppRecord record;
    public final int kind;
    public final boolean flag;

    public RecordClickListener(Object owner, AppRecord record, int kind, boolean flag) {
        this.owner = owner;
        this.record = record;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Context context = ((ContactsAdapter) owner).context;
                Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, record.timestamp));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
