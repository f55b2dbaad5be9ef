package zennotec.launcher.orbitui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.R;

import z0.E_2;
import z0.f0_2;

/**
 * Shows one icon per drawable id; the array is used as given, and an empty array shows no items.
 */
public final class IconAdapter extends E_2 {
    public final int[] iconIds;

    public IconAdapter(int[] iconIds) {
        this.iconIds = iconIds;
    }

    @Override
    public final int a() {
        return this.iconIds.length;
    }

    @Override
    public final f0_2 i(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the item itself.
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_grid_item, parent, false));
    }

    @Override
    public final void g(f0_2 holder, int position) {
        ((IconViewHolder) holder).icon.setImageResource(iconIds[position]);
    }
}
