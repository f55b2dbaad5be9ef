/*
 * Only onAnimationEnd is handled. Android also calls it after cancel(), so a cancelled burst is
 * cleared too.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import zennotec.launcher.orbitui.ui.customs.ParticleBurstView;

/**
 * Animator listener for several owners; kind picks the body and owner must be of the type that
 * body casts to.
 */
public final class ParticleAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public ParticleAnimationListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The switch has only a default branch, so every kind runs the particle body and owner
        // must always be a ParticleBurstView.
        switch (kind) {
            default: {
                // The burst is over: whatever particles are left are dropped and the view cleared.
                ParticleBurstView view = (ParticleBurstView) owner;
                // The list is emptied before invalidate(), so the next draw finds nothing to
                // paint.
                view.particles.clear();
                view.invalidate();
                return;
            }
        }
    }
}
