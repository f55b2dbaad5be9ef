/*
 * Serves four callback interfaces from the same three fields, whose meaning depends on the method
 * called. handle() passes a session id, a start time and session data to Crashlytics' native
 * component. apply() adds a dropped-event count to the log_event_dropped row for one log source
 * and reason, inserting the row when it is missing. then() calls Remote Config's fetch handler
 * with the task, the long and a map. execute() sets an uploader's next call time for a transport
 * context.
 */
package tasks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import reflect.LibraryAccess;

import java.util.HashMap;
import java.util.Map;

public final class LogEventDropper implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation {
    /**
     * The source is a session id, log source, fetch handler or Uploader, and the reason is
     * StaticSessionData, a LogEventDropped.Reason, a HashMap or a TransportContext, each according
     * to the method that reads them.
     */
    public final Object source;
    public final long count;
    public final Object reason;

    public LogEventDropper(Object source, long count, Object reason) {
        this.source = source;
        this.count = count;
        this.reason = reason;
    }

    /**
     * Both constructors fill the same fields; they differ only in the order of their parameters.
     */
    public LogEventDropper(Object source, Object reason, long count) {
        this.source = source;
        this.reason = reason;
        this.count = count;
    }

    @Override
    public void handle(Provider provider) {
        // Crashlytics' deferred native open session: session id, start time in seconds, session data.
        ((CrashlyticsNativeComponent) provider.get()).prepareNativeSession((String) this.source, this.count, (StaticSessionData) this.reason);
    }

    /** SQLiteEventStore's recordLogEventDropped step, run on its database. */
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // The reason is stored by its numeric code, both in the lookup and in the row.
        String reasonCode = Integer.toString(((LogEventDropped.Reason) this.reason).getNumber());
        String logSource = (String) this.source;
        // Only whether a row exists for this source and reason code matters, so the query selects
        // a constant.
        Cursor cursor = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{logSource, reasonCode});
        try {
            // The cursor is closed as soon as its count is read. If anything throws, the catch
            // closes it and rethrows the same failure.
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            long droppedCount = this.count;
            // The first drop for a source and reason inserts the count as the starting total.
            // Later drops add to it, so counts of 3 and then 2 leave 5 in the row.
            if (!exists) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("log_source", logSource);
                contentValues.put("reason", Integer.valueOf(((LogEventDropped.Reason) this.reason).getNumber()));
                contentValues.put("events_dropped_count", Long.valueOf(droppedCount));
                database.insert("log_event_dropped", (String) null, contentValues);
            } else {
                // The count is concatenated into the SQL as a number, while the log source and
                // reason code are bound as arguments.
                database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + droppedCount + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(((LogEventDropped.Reason) this.reason).getNumber())});
            }
            return null;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    /**
     * The count is passed as the long parameter and the reason, cast to HashMap, as the Map
     * parameter of the handler method.
     */
    @Override
    public Object then(Task task) {
        // Remote Config's ConfigFetchHandler (its SDK is not served here), reached by its real names.
        return LibraryAccess.call("com.google.firebase.remoteconfig.internal.ConfigFetchHandler", "fetchIfCacheExpiredAndNotThrottled", this.source, new Class<?>[] { Task.class, long.class, Map.class }, task, this.count, (HashMap) this.reason);
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.source;
        // Here count is a delay added to the uploader's clock, not a number of events. The attempt
        // counts are left unchanged.
        long nextRequestTime = ((Clock) LibraryAccess.get(Uploader.class.getName(), "clock", uploader)).getTime() + this.count;
        SQLiteEventStore store = (SQLiteEventStore) LibraryAccess.get(Uploader.class.getName(), "eventStore", uploader);
        store.recordNextCallTime((TransportContext) this.reason, nextRequestTime);
        return null;
    }
}
