/*
 * Defines callbacks for a changed position and for completion.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface ItemCallback {

    void onPositionChanged(int position);
    void onFinished();



}
