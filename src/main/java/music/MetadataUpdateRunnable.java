/*
 * A Runnable posted on the music widget's handler; kind selects either a one-time reveal or a
 * progress tick that repeats itself.
 */
package music;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * kind 0 reveals the widget once it is laid out; kind 1 refreshes the progress arc and times every
 * second while the activity's handler keeps it posted.
 */
public final class MetadataUpdateRunnable implements Runnable {
    public final MediaWidgetActivity activity;
    public final int kind;

    public MetadataUpdateRunnable(MediaWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The root fades in while its children pop in one after another.
                activity.rootLayout.animate().alpha(1f).setDuration(300).start();
                MediaWidgetActivity.animateChildren(activity.rootLayout);
                return;
            default:
                MediaWidgetActivity.updateProgress(activity);
                // Reposting itself keeps the tick going once per second. It stops only when this
                // runnable is removed from the handler.
                activity.handler.postDelayed(this, 1000);
                return;
        }
    }
}
