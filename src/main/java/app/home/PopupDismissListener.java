/*
 * When the dialog is dismissed, clears the fragment's dialogAdapter and currentDialog so no open
 * dialog stays referenced. It then saves the dialog's items for its section through
 * saveFolderApps.
 */
package app.home;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    final public int sectionId;
    final public HomeFragment fragment;
    final public ArrayList items;

    public PopupDismissListener(HomeFragment fragment, int sectionId, ArrayList items) {
        this.fragment = fragment;
        this.sectionId = sectionId;
        this.items = items;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HomeFragment fragment = this.fragment;
        fragment.dialogAdapter = null;
        fragment.currentDialog = null;
        fragment.saveFolderApps(this.sectionId, this.items);
    }
}
