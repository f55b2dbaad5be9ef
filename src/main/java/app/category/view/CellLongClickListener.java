/*
 * Handles a long press on a category cell. In edit mode, kinds 0 to 2 pass the cell to the
 * adapter's accentStyle notifier, which starts a drag, and give haptic feedback. Outside edit mode
 * they open the category, and kinds 0 and 1 also toast an opening message. Any other kind opens
 * the category whatever the mode. Every branch returns true, so the press is always consumed and
 * no click follows it.
 */
package app.category.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import zennotec.launcher.orbitui.R;
import android.view.HapticFeedbackConstants;

public final class CellLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final CategoryViewHolder cell;
    public final CategoryData entry;

    /**
     * The int selects the branch in onLongClick, and only 0, 1 and 2 check edit mode.
     */
    public CellLongClickListener(CategoryViewHolder cell, CategoryData entry, int i) {
        this.kind = i;
        this.cell = cell;
        this.entry = entry;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryViewHolder categoryVH = this.cell;
                CategoryAdapter categoryGridAdapter = categoryVH.adapter;
                // The editing flag is read from the adapter on each press, not when the listener
                // is built.
                if (categoryGridAdapter.editing) {
                    CategorySelectNotifier listener = categoryGridAdapter.accentStyle;
                    // Without a notifier, nothing happens and there is no vibration, yet the
                    // method still returns true.
                    if (listener != null) {
                        listener.onCellSelected(categoryVH);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                } else {
                    CategoryAdapter.launchCategory(categoryGridAdapter, this.entry);
                    Context context = categoryGridAdapter.context;
                    // The toast is shown after the launch call.
                    Toast.makeText(context, context.getString(R.string.category_app_opening), Toast.LENGTH_SHORT).show();
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                return true;
            case 1:
                CategoryViewHolder categoryVH2 = this.cell;
                CategoryAdapter categoryGridAdapter2 = categoryVH2.adapter;
                // Same flow as kind 0, including the opening toast.
                if (categoryGridAdapter2.editing) {
                    CategorySelectNotifier listener2 = categoryGridAdapter2.accentStyle;
                    if (listener2 != null) {
                        listener2.onCellSelected(categoryVH2);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                } else {
                    CategoryAdapter.launchCategory(categoryGridAdapter2, this.entry);
                    Context context2 = categoryGridAdapter2.context;
                    Toast.makeText(context2, context2.getString(R.string.category_app_opening), Toast.LENGTH_SHORT).show();
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                return true;
            case 2:
                CategoryViewHolder categoryVH3 = this.cell;
                CategoryAdapter categoryGridAdapter3 = categoryVH3.adapter;
                if (categoryGridAdapter3.editing) {
                    CategorySelectNotifier listener3 = categoryGridAdapter3.accentStyle;
                    if (listener3 != null) {
                        listener3.onCellSelected(categoryVH3);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                } else {
                    // Kind 2 launches without the toast that kinds 0 and 1 show.
                    CategoryAdapter.launchCategory(categoryGridAdapter3, this.entry);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                return true;
            // The default ignores edit mode and launches even while the adapter is editing.
            default:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
        }
    }
}
