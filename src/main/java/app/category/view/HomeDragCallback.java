/*
 * Drag-to-reorder for the category cards in a CategoryFragment. onMove reorders the adapter's
 * categories list step by step, and clearView saves the whole list through saveCategories once the
 * drag ends, then rebinds the dropped card.
 */
package app.category.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;


public final class HomeDragCallback extends ItemTouchHelper.SimpleCallback {
    public final CategoryFragment fragment;

    public HomeDragCallback(CategoryFragment categoryFragment) {
        // Cards move in all four directions; swiping is off.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        this.fragment = categoryFragment;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Saves even when the drag ended without a move.
        this.fragment.saveCategories();
        int viewHolderC = viewHolder.getAdapterPosition();
        // -1 means the holder no longer has an adapter position, so there is no card to rebind.
        if (viewHolderC != -1) {
            RecyclerView.Adapter baseAdapter = this.fragment.adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyItemChanged(viewHolderC);
            }
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        int viewHolderC = viewHolder.getAdapterPosition();
        int viewHolderC2 = viewHolder2.getAdapterPosition();
        CategoryAdapter categoryAdapter = this.fragment.adapter;
        categoryAdapter.getClass();
        // Swapping adjacent entries moves one card from the old position to the new one, shifting
        // those between by one, in list order whatever the reversed grid shows.
        if (viewHolderC < viewHolderC2) {
            for (int i = viewHolderC; i < viewHolderC2; i++) {
                Collections.swap(categoryAdapter.categories, i, i + 1);
            }
        } else {
            for (int i2 = viewHolderC; i2 > viewHolderC2; i2--) {
                Collections.swap(categoryAdapter.categories, i2, i2 - 1);
            }
        }
        categoryAdapter.notifyItemMoved(viewHolderC, viewHolderC2);
        return true;
    }

    /**
     * No swipe direction is enabled, so ItemTouchHelper never calls this.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
