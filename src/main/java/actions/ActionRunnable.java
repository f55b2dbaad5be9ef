/*
 * Carries a number and two untyped objects to the body that kind selects. Only kind 2 does any
 * work: it hands a finished category list to a CategoryFragment's adapter and then asks the
 * fragment to refresh. Every other kind returns at once.
 */
package actions;

import java.util.ArrayList;
import java.util.List;

import app.category.view.CategoryAdapter;
import app.category.view.CategoryFragment;

/**
 * Runs one of several callbacks chosen by kind, with value and two objects handed over at
 * construction.
 */
public final class ActionRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(int value, int kind, Object first, Object second) {
        this.value = value;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // A finished category reload: value is its request number, second the built list.
                CategoryFragment fragment = (CategoryFragment) this.first;
                // Only the newest request is applied; an older reload that finishes late, or one
                // that finishes after the fragment left, is dropped.
                if (this.value != fragment.requestCounter.get() || !fragment.isAdded()) {
                    return;
                }
                CategoryAdapter adapter = fragment.adapter;
                // A fragment whose adapter is not set yet has nowhere to show the list, so the
                // result is dropped.
                if (adapter == null) {
                    return;
                }
                // The adapter gets its own copy, so later changes to the built list never reach
                // the grid. Any other kind of object in second throws ClassCastException.
                adapter.categories = new ArrayList((List) this.second);
                adapter.notifyDataSetChanged();
                // This runs only after the new list is in place and the adapter has been notified.
                fragment.scheduleRefresh();
                return;
            }
            default:
                return;
        }
    }
}
