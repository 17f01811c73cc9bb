package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** The measurement event database of service (a ServiceContext). */
public abstract class EventStore {
    /**
     * Public and untyped; nothing here sets or checks it.
     */
    public Object service;

    public abstract SQLiteDatabase getDatabase();
}
