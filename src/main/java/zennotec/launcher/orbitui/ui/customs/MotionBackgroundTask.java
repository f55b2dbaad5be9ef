/*
 * Runnable that runs one of two MotionBackgroundView jobs chosen by kind: 0 rebuilds the particles
 * for the view's size, and any other value creates the particle bitmap.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class MotionBackgroundTask implements Runnable {
    public final int kind;

    public final zennotec.launcher.orbitui.ui.customs.MotionBackgroundView view;

    public MotionBackgroundTask(zennotec.launcher.orbitui.ui.customs.MotionBackgroundView motionBackgroundView, int i) {
        this.kind = i;
        this.view = motionBackgroundView;
    }

    @Override
    public final void run() {
        zennotec.launcher.orbitui.ui.customs.MotionBackgroundView view;

        view = this.view;

        switch (this.kind) {
            case 0:
                // Width and height are read when the task runs, not when it is built.
                view.initParticles(view.getWidth(), view.getHeight());
                return;

            default:
                view.createParticleBitmap();
                return;
        }
    }
}
