/*
 * Toggles a dialog between two lists. While the recycler shows an AppListAdapter, a click swaps in
 * the held IconAdapter with a vertical LinearLayoutManager, retitles the header and reveals the
 * extra layout. Any later click dismisses the dialog. BackKeyListener routes the back key here, so
 * back first steps from the app list to the selection view, then closes it.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.IconAdapter;

public final class AdapterSwitchClickListener implements View.OnClickListener {
    public final RecyclerView recycler;
    public final LinearLayout layout;
    public final TextView titleView;
    public final Dialog dialog;
    public final AppDrawerFragment fragment;
    public final IconAdapter adapter;

    public AdapterSwitchClickListener(AppDrawerFragment fragment, RecyclerView recycler, TextView titleView,
                                      IconAdapter adapter, LinearLayout layout, Dialog dialog) {
        this.fragment = fragment;
        this.recycler = recycler;
        this.titleView = titleView;
        this.adapter = adapter;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The view argument is never read, which is why BackKeyListener can pass null.
        if (this.recycler.getAdapter() instanceof AppListAdapter) {
            titleView.setText(this.fragment.getString(R.string.select_apps));
            this.recycler.setLayoutManager(new LinearLayoutManager(this.recycler.getContext()));
            this.recycler.setAdapter(adapter);
            this.layout.setVisibility(View.VISIBLE);
            return;
        }
        this.dialog.dismiss();
    }
}
