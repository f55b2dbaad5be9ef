/*
 * Lists widget providers in a RecyclerView. onCreateViewHolder inflates one row_selection row and
 * stores its icon, label and subtitle views in an AppViewHolder, so they are looked up only once
 * per holder. onBindViewHolder then fills those cached views from the WidgetProviderData at the
 * same position in items. getItemCount follows the current size of that list, so callers must
 * notify the adapter after changing it.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import java.util.ArrayList;

import recycler.BaseViewHolder;

public final class AppListAdapter extends recycler.BaseAdapter {
    public final Context context;
    /**
     * Each element is cast to WidgetProviderData when bound, so anything else stored here fails
     * with a ClassCastException.
     */
    public final ArrayList items;
    public final DialogHolder listener;

    public AppListAdapter(Context context, ArrayList arrayList, DialogHolder dialogHolder) {
        this.context = context;
        this.items = arrayList;
        this.listener = dialogHolder;
    }

    @Override // recycler.BaseAdapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // recycler.BaseAdapter
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) baseViewHolder;
        WidgetProviderData widgetProviderData = (WidgetProviderData) this.items.get(i);
        appViewHolder.title.setText(widgetProviderData.label);
        appViewHolder.title.setTypeface(AppUiHelper.getTypeface(this.context));
        appViewHolder.subtitle.setText(widgetProviderData.className);
        Drawable drawable = widgetProviderData.preview;
        // The preview image takes priority, and the plain icon is the fallback; when both are null
        // the row's image is cleared.
        if (drawable == null) {
            drawable = widgetProviderData.icon;
        }
        appViewHolder.icon.setImageDrawable(drawable);
        // A new click listener is made on every bind, so a recycled row always acts on the item it
        // currently shows.
        appViewHolder.itemView.setOnClickListener(new ActionClickListener2(this, 18, widgetProviderData));
    }

    @Override // recycler.BaseAdapter
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.row_selection, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(inflate);
        appViewHolder.icon = inflate.findViewById(R.id.icon);
        appViewHolder.title = inflate.findViewById(R.id.label);
        appViewHolder.subtitle = inflate.findViewById(R.id.subtitle);
        return appViewHolder;
    }
}
