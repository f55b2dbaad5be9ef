/*
 * Mirrors an animator's lifecycle into PulsatorLayout's running flag. Start sets the flag true,
 * end or cancel sets it false, and repeats leave it unchanged.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.Animator;

public final class PulsatorAnimatorListener implements Animator.AnimatorListener {
    public final PulsatorLayout pulsator;

    public PulsatorAnimatorListener(PulsatorLayout pulsator) {
        this.pulsator = pulsator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Animator.cancel also calls onAnimationEnd, so false is written twice and the result is
        // the same.
        PulsatorLayout.setRunning(this.pulsator, false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        PulsatorLayout.setRunning(this.pulsator, false);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {
        PulsatorLayout.setRunning(this.pulsator, true);
    }
}
