/*
 * A deferred step that changes one view's visibility; as a Runnable it can be handed to an
 * animation end action or a post and run later.
 */
package app.home;

import android.view.View;

/**
 * End action on one view, chosen by kind. Kind 4 ends the fade-out of the home container in
 * HomeFragment2.setHomeElementsVisible(false): the faded container is made INVISIBLE, keeping its
 * place in the layout, and the show path makes it VISIBLE again.
 */
public final class ViewStepRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewStepRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // The switch holds only a default branch, so every kind hides the view while its layout
        // space is kept.
        switch (this.kind) {
            default:
                this.view.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
