package tasks;

import N4.l0_2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public final class LogEventDropper implements F2.b_2, E2.g_2, j5.a_2, J3.a_2 {
    public final Object source;
    public final long count;
    public final Object reason;

    /**
     * The two constructors differ only in parameter order, so both argument orders build the same
     * fields.
     */
    public LogEventDropper(Object source, long count, Object reason) {
        this.source = source;
        this.count = count;
        this.reason = reason;
    }

    public LogEventDropper(Object source, Object reason, long count) {
        this.source = source;
        this.reason = reason;
        this.count = count;
    }

    @Override
    public void a(j5.b_2 provider) {
        ((H4.a_2) provider.get()).d((String) this.source, this.count, (l0_2) this.reason);
    }

    @Override
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // The reason is stored by its numeric code h, both in the lookup and in the row.
        String reasonCode = Integer.toString(((A2.c_2) this.reason).h);
        String logSource = (String) this.source;
        Cursor cursor = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{logSource, reasonCode});
        try {
            // An existing row has its count increased; otherwise a new row starts at this count.
            // For example, dropping 5 and then 3 for the same source and reason leaves 8.
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            long droppedCount = this.count;
            if (!exists) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("log_source", logSource);
                contentValues.put("reason", Integer.valueOf(((A2.c_2) this.reason).h));
                contentValues.put("events_dropped_count", Long.valueOf(droppedCount));
                database.insert("log_event_dropped", (String) null, contentValues);
            } else {
                database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + droppedCount + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(((A2.c_2) this.reason).h)});
            }
            return null;
        } catch (Throwable th) {
            // On this path the cursor is closed before rethrowing. On the normal path it was
            // closed right after reading the count.
            cursor.close();
            throw th;
        }
    }

    @Override
    public Object d(J3.i_2 task) {
        return ((t5.g_2) this.source).b(task, this.count, (HashMap) this.reason);
    }

    @Override
    public Object execute() {
        m_2 uploader = (m_2) this.source;
        // Here count is a delay added to g.f(), not a number of events. The attempt counts are
        // left unchanged.
        long nextRequestTime = uploader.g.f() + this.count;
        E2.i_2 store = (E2.i_2) uploader.c;
        store.c(new E2.f_2(nextRequestTime, (x2.j) this.reason));
        return null;
    }
}
