/*
 * Runs as a critical section under the datatransport guard, doing one of two reads chosen by mode.
 * Mode 0 reports whether the event store holds any event for the transport context. It gets the
 * store's database and the context's id through LibraryAccess and reads them inside one
 * transaction. Any other mode returns the store's loadBatch result for the context unchanged.
 */
package tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import reflect.LibraryAccess;

public final class ContextEventCheck implements SynchronizationGuard.CriticalSection {
    /**
     * Mode 0 checks whether any event exists for the context. Any other value returns the store's
     * next batch of events for it.
     */
    public final int mode;
    public final Uploader owner;
    public final TransportContext event;

    public ContextEventCheck(Uploader owner, TransportContext event, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final Object execute() {
        switch (this.mode) {
            case 0: {
                TransportContext transportContext = this.event;
                // Datatransport's Uploader and SQLiteEventStore members, reached by their real names.
                SQLiteEventStore store = (SQLiteEventStore) LibraryAccess.get(Uploader.class.getName(), "eventStore", this.owner);
                SQLiteDatabase database = (SQLiteDatabase) LibraryAccess.call(SQLiteEventStore.class.getName(), "getDb", store, new Class<?>[0]);
                // The id lookup and the event probe share one transaction. endTransaction in
                // finally runs even if a lookup throws, and the transaction is marked successful
                // only when both steps complete.
                database.beginTransaction();
                Boolean hasEvents;
                try {
                    Long id = (Long) LibraryAccess.call(SQLiteEventStore.class.getName(), "getTransportContextId", store, new Class<?>[] { SQLiteDatabase.class, TransportContext.class }, database, transportContext);
                    // A context with no id row cannot have events, so the query is skipped and
                    // false is returned.
                    if (id == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // With LIMIT 1 the query yields at most one row, so moveToNext is true
                        // exactly when at least one event references this context id.
                        Cursor cursor = ((SQLiteDatabase) LibraryAccess.call(SQLiteEventStore.class.getName(), "getDb", store, new Class<?>[0]))
                                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                        new String[]{id.toString()});
                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            // The cursor is closed before the transaction ends, including when
                            // moveToNext throws.
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return hasEvents;
            }
            default: {
                SQLiteEventStore store = (SQLiteEventStore) LibraryAccess.get(Uploader.class.getName(), "eventStore", this.owner);
                // The batch is returned as is to whoever ran this section through the guard.
                return store.loadBatch(this.event);
            }
        }
    }
}
