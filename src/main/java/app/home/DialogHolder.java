/*
 * Holds an AppDrawerFragment together with a Dialog; both constructors set only these two fields,
 * and the list given to the second one is not stored.
 */
package app.home;

import android.app.Dialog;

import java.util.ArrayList;

public final class DialogHolder {
    final public Dialog dialog;
    final public AppDrawerFragment fragment;

    public DialogHolder(AppDrawerFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public DialogHolder(AppDrawerFragment fragment, Dialog dialog, ArrayList billingList) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
