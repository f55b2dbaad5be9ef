package zennotec.launcher.orbitui.ui.customs;

/**
 * Receives the show and close events of a picker.
 */
public interface PickerListener {
    void onShow();
    void onClose();
}
