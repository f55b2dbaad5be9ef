/*
 * Dismisses the shared popup when a drag begins over the view, returning true only for
 * drag-started so the view goes on receiving that drag's events.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.DragEvent;
import android.view.View;

/**
 * Implements {@link View.OnDragListener}.
 *
 * <p>Detects ACTION_DRAG_STARTED and dismisses the popup.
 */
public final class DragStartListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            PopupHolder.dismissPopup();
            return true;
        }
        return false;
    }
}
