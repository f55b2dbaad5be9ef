package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

/**
 * Hands two runnables to one of the activity's sequencing helpers, chosen by taskId; the helper
 * decides their order.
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
            PremiumThemePreviewActivity.runBothRunnablesParallaxFirst(first, second);
            return;
        case 1:
            PremiumThemePreviewActivity.runBothRunnablesParallax(first, second);
            return;
        case 2:
            PremiumThemePreviewActivity.runBothRunnablesLiveFirst(first, second);
            return;
        case 3:
            PremiumThemePreviewActivity.runBothRunnablesLive(first, second);
            return;
        // Any taskId of 4 or more uses the generic runBothRunnables.
        default:
            PremiumThemePreviewActivity.runBothRunnables(first, second);
            return;
        }
    }
}
