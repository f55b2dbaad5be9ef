package tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventCheck implements F2.b_2 {
    /**
     * Mode 0 checks whether any event exists for the context. Any other value returns the result
     * of store.c.
     */
    public final int mode;
    public final m_2 owner;
    public final x2.j event;

    public ContextEventCheck(m_2 owner, x2.j event, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final Object execute() {
        switch (this.mode) {
            case 0: {
                x2.j transportContext = this.event;
                E2.i_2 store = (E2.i_2) this.owner.c;
                SQLiteDatabase database = store.a();
                // The id lookup and the existence query share one transaction, which is ended in
                // finally even when a query throws.
                database.beginTransaction();
                Boolean hasEvents;
                try {
                    Long id = E2.i_2.b(database, transportContext);
                    // With no id for the context, the answer is false and the events table is not
                    // queried.
                    if (id == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        Cursor cursor = store.a()
                                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                        new String[]{id.toString()});
                        try {
                            // LIMIT 1 reads at most one row, and any row found means true.
                            hasEvents = cursor.moveToNext();
                        } finally {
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
                E2.i_2 store = (E2.i_2) this.owner.c;
                return (Iterable) store.c(new A5.a_2(store, 3, this.event));
            }
        }
    }
}
