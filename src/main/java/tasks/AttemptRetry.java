/*
 * Reschedules an upload for one transport context as a critical section run under the
 * datatransport SynchronizationGuard. It reads the Uploader's WorkScheduler through LibraryAccess
 * and schedules the same context again with the next attempt number.
 */
package tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import reflect.LibraryAccess;

public final class AttemptRetry implements SynchronizationGuard.CriticalSection {
    public final Uploader owner;
    public final TransportContext event;
    public final int attempt;

    public AttemptRetry(Uploader owner, TransportContext event, int attempt) {
        this.owner = owner;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // Each run moves one step forward, so attempt 2 is scheduled as attempt 3. The null return
        // is the section's result and carries no data.
        int nextAttempt = this.attempt + 1;
        ((WorkScheduler) LibraryAccess.get(Uploader.class.getName(), "workScheduler", this.owner)).schedule(this.event, nextAttempt, false);
        return null;
    }
}
