/*
 * Wraps one DeferredAction, created once with the given mode when this object is built and reused
 * for every run call.
 */
package app.tasks;

/**
 * DeferredAction under the name the animation end actions and delayed posts use: runs the
 * DeferredAction of the same mode.
 */
public final class AnimationEndAction implements Runnable {
    public final int mode;
    public final DeferredAction action;

    public AnimationEndAction(int mode) {
        this.mode = mode;
        this.action = new DeferredAction(mode);
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
