/*
 * One class with two roles chosen by its constructor. Built from an Uploader, execute() adds one
 * attempt to each given event id, then records and deletes events that have reached 16 attempts.
 * It finally sets the context's next call time to the uploader's clock plus delayMs. Built from a
 * ScheduledExecutorService, a(completer) schedules the stored task on that Firebase executor's
 * private scheduler. The task is wrapped, together with the completer, in the executor's own
 * lambda for a Runnable or a Callable.
 */
package tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import reflect.LibraryAccess;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Either records a failed upload attempt for a batch of events or schedules a delayed task,
 * depending on {@code kind}.
 */
public final class EventRetryJob implements SynchronizationGuard.CriticalSection {
    /**
     * Only the Uploader constructor sets kind to 0. a() treats kind 1 as a Runnable task and any
     * other kind as a Callable, while execute() ignores kind.
     */
    public final int kind;
    public final Object owner;
    /**
     * Holds the Iterable of event ids in the Uploader role and the Runnable or Callable task in
     * the executor role.
     */
    public final Object events;
    /**
     * Holds the TransportContext in the Uploader role and the TimeUnit for delayMs in the executor
     * role.
     */
    public final Object event;
    public final long delayMs;

    public EventRetryJob(Uploader owner, Iterable events, TransportContext event, long delayMs) {
        this.kind = 0;
        this.owner = owner;
        this.events = events;
        this.event = event;
        this.delayMs = delayMs;
    }

    /**
     * The second constructor stores task in events, unit in event and delay in delayMs, and a()
     * reads them back from those fields.
     */
    public EventRetryJob(ScheduledExecutorService executor, Object task, long delay, TimeUnit unit, int kind) {
        this.kind = kind;
        this.owner = executor;
        this.events = task;
        this.delayMs = delay;
        this.event = unit;
    }

    /**
     * firebase-common's DelegatingScheduledFuture.Resolver.addCompleter body of
     * DelegatingScheduledExecutorService.schedule; that interface, the Completer passed in and the
     * executor's scheduler and lambdas are package-private, so they are reached by their real names.
     */
    public ScheduledFuture a(Object completer) {
        switch (this.kind) {
            case 1: {
                ScheduledExecutorService executor = (ScheduledExecutorService) this.owner;
                Runnable task = () -> LibraryAccess.call(EXECUTOR, "lambda$schedule$1", executor, new Class<?>[] { Runnable.class, completerClass() }, this.events, completer);
                // The task is scheduled on the executor's private scheduler with delayMs in the
                // stored unit, so a delay of 5 with SECONDS waits five seconds. The returned
                // future is the scheduler's own.
                return scheduler(executor).schedule(task, this.delayMs, (TimeUnit) this.event);
            }
            default: {
                ScheduledExecutorService executor = (ScheduledExecutorService) this.owner;
                // Calls the Callable form of the executor's lambda, so the parameter types passed
                // to LibraryAccess must be Callable and the completer class.
                Callable task = () -> LibraryAccess.call(EXECUTOR, "lambda$schedule$4", executor, new Class<?>[] { Callable.class, completerClass() }, this.events, completer);
                return scheduler(executor).schedule(task, this.delayMs, (TimeUnit) this.event);
            }
        }
    }

    /**
     * Both the scheduler field and the lambdas are looked up on this class name.
     */
    private static final String EXECUTOR = "com.google.firebase.concurrent.DelegatingScheduledExecutorService";

    /** The executor's private scheduler, which delays the task before it runs on the delegate. */
    private static ScheduledExecutorService scheduler(ScheduledExecutorService executor) {
        return (ScheduledExecutorService) LibraryAccess.get(EXECUTOR, "scheduler", executor);
    }

    /**
     * The completer class is package-private, so it is found by name on each call. If it is
     * missing, a ClassNotFoundException is rethrown as an IllegalStateException.
     */
    private static Class<?> completerClass() {
        try {
            return Class.forName("com.google.firebase.concurrent.DelegatingScheduledFuture$Completer");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object execute() {
        // Datatransport's Uploader and SQLiteEventStore members, reached by their real names.
        Uploader uploader = (Uploader) this.owner;
        SQLiteEventStore store = (SQLiteEventStore) LibraryAccess.get(Uploader.class.getName(), "eventStore", uploader);
        Iterable eventIds = (Iterable) this.events;
        // An empty id list skips all database work, but the next call time below is still
        // recorded.
        if (eventIds.iterator().hasNext()) {
            // toIdList is called as a static method with a null receiver. Its text is appended
            // directly after "in" to form the id list.
            String sql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + LibraryAccess.call(SQLiteEventStore.class.getName(), "toIdList", null, new Class<?>[] { Iterable.class }, eventIds);
            SQLiteDatabase database = (SQLiteDatabase) LibraryAccess.call(SQLiteEventStore.class.getName(), "getDb", store, new Class<?>[0]);
            database.beginTransaction();
            try {
                // The increment, the drop count and the delete share one transaction, so either
                // all three commit or none do.
                database.compileStatement(sql).execute();
                // Events at 16 or more attempts are counted per transport name before they are
                // deleted. For example, three such rows under one name give one
                // recordLogEventDropped call with count 3 and MAX_RETRIES_REACHED.
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                        null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        store.recordLogEventDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // The delete uses the same threshold as the count query, so exactly the rows just
                // counted are removed.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // The next request time is delayMs past the uploader's clock. With delayMs 30000, that is
        // 30000 after the time the clock gives.
        long nextRequestTime = ((Clock) LibraryAccess.get(Uploader.class.getName(), "clock", uploader)).getTime() + this.delayMs;
        TransportContext transportContext = (TransportContext) this.event;
        store.recordNextCallTime(transportContext, nextRequestTime);
        return null;
    }
}
