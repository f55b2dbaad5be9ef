/*
 * Supplies execute() for an IconUtils built on a TaskRunner, running one of two timed jobs: mode 0
 * reports user engagement through an EngagementTimer and then schedules a dialog through the
 * owning PulseSettingsFragment, and any other mode starts an upload through an UploadCoordinator.
 * Each branch casts target to its own type, so target must match the mode.
 */
package app.tasks;

import android.os.SystemClock;

import core.ComponentBase;

public final class ScheduledTask extends IconUtils {
    public final Object target;
    public final int mode;

    public ScheduledTask(Object target, TaskRunner runner, int mode) {
        super(runner);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                EngagementTimer engagementTimer = (EngagementTimer) this.target;
                ((MeasurementSession) engagementTimer.session).checkInitialized();
                ComponentBase component = (MeasurementSession) engagementTimer.session;
                ((PulseSettingsFragment) component.owner).clock.getClass();
                // Passes elapsedRealtime as now, so the timer's start and last must be on that
                // clock; with force and silent false, windows under 1000 ms are skipped, and a
                // report cancels and reschedules the timer's delegate task.
                engagementTimer.recordEngagement(SystemClock.elapsedRealtime(), false, false);
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) component.owner;
                DialogButtonListener createDialog = pulseSettingsFragment.createDialog();
                pulseSettingsFragment.clock.getClass();
                // The dialog is scheduled at the current elapsed time whether or not the
                // engagement report above was sent.
                createDialog.scheduleAt(SystemClock.elapsedRealtime());
                return;
            default:
                UploadCoordinator uploadCoordinator = (UploadCoordinator) this.target;
                // The coordinator is made ready before its logger and upload scheduler are used.
                uploadCoordinator.ensureReady();
                uploadCoordinator.logger().debugChannel.debugNotice("Starting upload from DelayedRunnable");
                uploadCoordinator.uploadScheduler.run();
                return;
        }
    }
}
