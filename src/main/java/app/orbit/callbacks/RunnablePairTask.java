package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

/**
 * Hands two runnables to the activity's sequencing helper, which runs the first and then the
 * second; taskId tells which of the activity's wallpaper steps posted them.
 */
public final class RunnablePairTask implements Runnable {
    public final Runnable first;
    public final Runnable second;
    public final int taskId;

    public RunnablePairTask(Runnable first, Runnable second, int taskId) {
        this.first = first;
        this.second = second;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
        case 0:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        case 1:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        case 2:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        case 3:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        // Any taskId of 4 or more uses the generic runBothRunnables.
        default:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        }
    }
}
