/*
 * Adapts ItemTouchHelper's callback to rows that are all BaseViewHolder: the final overrides fix
 * the movement flags, cast each RecyclerView.ViewHolder and forward to the BaseViewHolder
 * overloads a subclass may override. Every holder in a RecyclerView driven by it must be a
 * BaseViewHolder, or the casts throw ClassCastException.
 */
package recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder base for the app's grids of BaseViewHolder rows: items drag in any direction and
 * never swipe; each step of a drag is handed to onItemMoved with the dragged and the target row.
 */
public abstract class BaseTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Called on every onMove step; the subclass must reorder its own data and notify the adapter,
     * because onMove reports every move as done.
     */
    public abstract void onItemMoved(BaseViewHolder baseViewHolder, BaseViewHolder baseViewHolder2);

    /**
     * Overload the final clearView forwards to; an override should still call super so
     * ItemTouchHelper resets the released row's view.
     */
    public void clearView(RecyclerView recyclerView, BaseViewHolder baseViewHolder) {
        super.clearView(recyclerView, baseViewHolder);
    }

    public void onSelectedChanged(BaseViewHolder baseViewHolder, int i) {
        super.onSelectedChanged(baseViewHolder, i);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        onItemMoved((BaseViewHolder) viewHolder, (BaseViewHolder) target);
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the drag
        // from the target's position.
        return true;
    }

    /**
     * Swiping is off (no swipe flags), so a swiped row is only redrawn in its place.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        RecyclerView.Adapter adapter = viewHolder.getBindingAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearView(recyclerView, (BaseViewHolder) viewHolder);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        onSelectedChanged((BaseViewHolder) viewHolder, i);
    }
}
