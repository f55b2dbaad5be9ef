/*
 * Drag listener that closes the popup held by PopupHolder as soon as a drag starts. Action 1 is
 * DragEvent.ACTION_DRAG_STARTED, and returning true there keeps this view receiving that drag's
 * later events. Every other action returns false.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.DragEvent;
import android.view.View;

public final class DragEndListener implements View.OnDragListener {
    public final int mode;

    public DragEndListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnDragListener
    public final boolean onDrag(View v, DragEvent event) {
        // Both mode values take the same path.
        switch (this.mode) {
            case 0:
                if (event.getAction() == 1) {
                    PopupHolder.dismiss();
                    return true;
                }
                return false;
            default:
                if (event.getAction() == 1) {
                    PopupHolder.dismiss();
                    return true;
                }
                return false;
        }
    }
}
