/*
 * Hands a selected cell to its fragment's ItemTouchHelper to start a drag; when the fragment has
 * no helper, selection does nothing.
 */
package app.category.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class CategorySelectNotifier {
    public final CategoryFragment fragment;

    public CategorySelectNotifier(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    public void onCellSelected(RecyclerView.ViewHolder vh) {
        ItemTouchHelper helper = this.fragment.touchHelper;
        if (helper != null) {
            helper.startDrag(vh);
        }
    }
}
