/*
 * Handles a click on a category cell by kind code. Most kinds open the category through
 * CategoryAdapter.launchCategory. Kinds 1 and 7 open it only while the adapter is not in edit
 * mode. Kind 2 removes the entry's category through the fragment held by the adapter's normalStyle
 * notifier, then reloads apps. The adapter is reached through the cell on each click, so the
 * editing flag is read at click time, not when the listener is built.
 */
package app.category.view;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryViewHolder cell;
    public final CategoryData entry;

    // Always builds the remove action; the int argument is not used.
    public ActionClickListener(CategoryViewHolder cell, int unusedKind, CategoryData entry) {
        this.kind = 2;
        this.cell = cell;
        this.entry = entry;
    }

    /**
     * The kind picks the branch in onClick. Values 0 to 7 have their own cases, and any other
     * value falls to the default launch.
     */
    public ActionClickListener(CategoryViewHolder cell, CategoryData entry, int kind) {
        this.kind = kind;
        this.cell = cell;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
            case 1:
                CategoryAdapter categoryGridAdapter = this.cell.adapter;
                // While the adapter is editing, a click on this kind does nothing at all.
                if (!categoryGridAdapter.editing) {
                    CategoryAdapter.launchCategory(categoryGridAdapter, this.entry);
                    break;
                }
                break;
            case 2:
                // With no notifier attached, the remove click is ignored. Otherwise the category
                // is removed by the entry's name, and reloadApps runs only after the removal.
                CategorySelectNotifier listener = this.cell.adapter.normalStyle;
                if (listener != null) {
                    CategoryFragment categoryFragment = listener.fragment;
                    categoryFragment.getClass();
                    categoryFragment.removeCategory(this.entry.name);
                    categoryFragment.reloadApps();
                    break;
                }
                break;
            case 3:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
            case 4:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
            case 5:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
            case 6:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
            case 7:
                CategoryAdapter categoryGridAdapter2 = this.cell.adapter;
                // Same guard as kind 1: no launch while editing.
                if (!categoryGridAdapter2.editing) {
                    CategoryAdapter.launchCategory(categoryGridAdapter2, this.entry);
                    break;
                }
                break;
            default:
                CategoryAdapter.launchCategory(this.cell.adapter, this.entry);
                break;
        }
    }
}
