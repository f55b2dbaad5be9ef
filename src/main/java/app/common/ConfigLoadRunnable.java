/*
 * Runs one of two near-identical routines chosen by kind, each keyed by the job's sourceId and
 * targetId pair. If ServiceHub's settingChangeListener already reports that pair as registered for
 * the job's context, a DialogDismissListener built from the job is handed to the executor.
 * Otherwise the pair is registered instead, so the task is not queued on that run.
 */
package app.common;

import android.content.Context;

import app.core.ServiceHub;

import com.google.android.gms.internal.ads.Ed;

public final class ConfigLoadRunnable implements Runnable {
    public final int kind;
    public final LauncherFragment job;
    public final Ed executor;

    /**
     * kind picks the branch in run(): 0 queues a DialogDismissListener with code 4, and any other
     * value queues one with code 3.
     */
    public ConfigLoadRunnable(LauncherFragment job, Ed executor, int kind) {
        this.kind = kind;
        this.job = job;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LauncherFragment job = this.job;
                // getClass() dereferences job, so a null job fails here with a
                // NullPointerException before any listener call.
                job.getClass();
                ServiceHub services = ServiceHub.INSTANCE;
                SettingChangeListener listener = services.settingChangeListener;
                String sourceId = job.sourceId;
                String targetId = job.targetId;
                Context context = job.context;
                // A registered pair leads only to queuing the task; an unregistered pair leads
                // only to registration, so a run does one or the other.
                if (listener.isRegistered(context, sourceId, targetId)) {
                    DialogDismissListener task = new DialogDismissListener(job, 4);
                    this.executor.execute(task);
                    break;
                } else {
                    services.settingChangeListener.register(context, job.sourceId, job.targetId);
                    break;
                }
            }
            // Any kind other than 0, including negatives, ends up here and differs from case 0
            // only in passing 3 to DialogDismissListener.
            default:
                LauncherFragment job2 = this.job;
                job2.getClass();
                ServiceHub services2 = ServiceHub.INSTANCE;
                SettingChangeListener listener2 = services2.settingChangeListener;
                String sourceId2 = job2.sourceId;
                String targetId2 = job2.targetId;
                Context context2 = job2.context;
                if (listener2.isRegistered(context2, sourceId2, targetId2)) {
                    DialogDismissListener task2 = new DialogDismissListener(job2, 3);
                    this.executor.execute(task2);
                    break;
                } else {
                    services2.settingChangeListener.register(context2, job2.sourceId, job2.targetId);
                    break;
                }
        }
    }
}
