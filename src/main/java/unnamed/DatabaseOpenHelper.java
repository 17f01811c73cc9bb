/*
 * Adapts the framework SQLiteOpenHelper lifecycle to a SupportSQLiteOpenHelper.Callback. Each
 * framework callback, corruption included, passes its raw SQLiteDatabase through wrap. wrap reuses
 * the FrameworkSQLiteDatabase held in the shared dbRef while it still wraps that same database
 * object, so the callback sees one stable wrapper per open database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/** A SQLiteOpenHelper that reports to a SupportSQLiteOpenHelper.Callback; dbRef keeps the wrapper. */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private final ValueHolder dbRef;
    private final SupportSQLiteOpenHelper.Callback callback;

    public DatabaseOpenHelper(Context context, String name, ValueHolder dbRef, SupportSQLiteOpenHelper.Callback callback, boolean allowDataLossOnRecovery) {
        // The schema version comes from the callback. The null cursor factory selects the
        // framework default. The error handler reports corruption through the same wrapper cache
        // as the other callbacks.
        super(context, name, null, callback.version, db -> callback.onCorruption(wrap(dbRef, db)));
        this.dbRef = dbRef;
        this.callback = callback;
    }

    private static SupportSQLiteDatabase wrap(ValueHolder dbRef, SQLiteDatabase db) {
        FrameworkSQLiteDatabase wrapper = (FrameworkSQLiteDatabase) dbRef.value;
        // A wrapper left from an earlier database object is replaced. The new one is stored in
        // dbRef so later callbacks reuse it.
        if (wrapper == null || !wrapper.isDelegate(db)) {
            wrapper = new FrameworkSQLiteDatabase(db);
            dbRef.value = wrapper;
        }
        return wrapper;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        callback.onConfigure(wrap(dbRef, db));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(wrap(dbRef, db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(wrap(dbRef, db), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onDowngrade(wrap(dbRef, db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(wrap(dbRef, db));
    }
}
