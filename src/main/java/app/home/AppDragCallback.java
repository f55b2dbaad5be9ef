package app.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import recycler.BaseViewHolder;

/**
 * Drag-to-reorder for folder apps: the backing list is reordered and the adapter notified so data
 * and view order stay the same.
 */
public final class AppDragCallback extends recycler.BaseTouchCallback {
    public final ArrayList items;
    public final FolderAppsAdapter listener;

    public AppDragCallback(ArrayList arrayList, FolderAppsAdapter folderAppsAdapter) {
        this.items = arrayList;
        this.listener = folderAppsAdapter;
    }

    @Override // recycler.BaseTouchCallback
    public final void clearView(RecyclerView recyclerView, BaseViewHolder baseViewHolder) {
        super.clearView(recyclerView, baseViewHolder);
        baseViewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
    }

    @Override // recycler.BaseTouchCallback
    public final void onItemMoved(BaseViewHolder baseViewHolder, BaseViewHolder baseViewHolder2) {
        int from = baseViewHolder.getAdapterPosition();
        int to = baseViewHolder2.getAdapterPosition();
        // The item is removed and reinserted at the target, matching notifyItemMoved even when the
        // target is not adjacent.
        this.items.add(to, this.items.remove(from));
        this.listener.notifyItemMoved(from, to);
    }

    @Override // recycler.BaseTouchCallback
    public final void onSelectedChanged(BaseViewHolder baseViewHolder, int i) {
        // State 0 is idle; the item scales back to normal size in clearView rather than here.
        if (i == 0 || baseViewHolder == null) {
            return;
        }
        baseViewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).start();
    }
}
