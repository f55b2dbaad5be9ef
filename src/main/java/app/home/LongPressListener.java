/*
 * Long-press handler for one slot of BottomWidgetFragment: in every mode it opens the owner's
 * options dialog for the slot position fixed at construction. It returns true, which consumes the
 * long press, so no ordinary click follows.
 */
package app.home;

import android.view.View;

public final class LongPressListener implements View.OnLongClickListener {
    public final int mode;
    public final BottomWidgetFragment owner;
    /**
     * Index of the slot this listener was built for.
     */
    public final int position;

    public LongPressListener(BottomWidgetFragment owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        int position = this.position;
        BottomWidgetFragment owner = this.owner;
        switch (mode) {
            case 0:
                BottomWidgetFragment instance = BottomWidgetFragment.instance;
                owner.showSlotOptionsDialog(position);
                return true;
            default:
                BottomWidgetFragment instance2 = BottomWidgetFragment.instance;
                owner.showSlotOptionsDialog(position);
                return true;
        }
    }
}
