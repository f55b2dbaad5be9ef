/*
 * Lists source names as plain text rows and gives each row an AppPickClickListener that adds that
 * source's apps to a folder. The adapter holds the dialogs, folder position and folder list only
 * to hand them to each row's listener.
 */
package app.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.ui.fragments.PlaceholderViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class AppSourceAdapter extends RecyclerView.Adapter {
    public final HomeFragment host;
    public final List items;
    public final int position;
    /**
     * confirmDialog becomes the listener's secondary dialog, which is dismissed only after apps
     * are added; dialog is dismissed on every click.
     */
    public final Dialog confirmDialog;
    public final Dialog dialog;
    public final ArrayList appList;

    public AppSourceAdapter(final HomeFragment host, final List items, final Dialog dialog, final int position, final ArrayList list, final Dialog dialog2) {
        this.host = host;
        this.items = items;
        this.dialog = dialog;
        this.position = position;
        this.appList = list;
        this.confirmDialog = dialog2;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder baseViewHolder, int n2) {
        // The row view is the bare TextView built in onCreateViewHolder(), so the holder's view can
        // be cast directly.
        final TextView textView = (TextView) baseViewHolder.itemView;
        final String s = (String) this.items.get(n2);
        textView.setText(s);
        // A new listener is built on each bind, so it carries the label of the item now shown in
        // this row.
        textView.setOnClickListener(new AppPickClickListener(this, dialog, position, appList, confirmDialog, s));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final TextView textView = new TextView(this.host.context);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height
        // that fits the text; the text colour -1 is opaque white.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setPadding(30, 30, 30, 30);
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(this.host.typeface);
        return new PlaceholderViewHolder(textView);
    }
}
