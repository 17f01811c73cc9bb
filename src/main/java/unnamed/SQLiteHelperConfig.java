/*
 * A plain mutable holder for the settings a DatabaseOpenHelper is built from; none of them are
 * checked here.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What a DatabaseOpenHelper is made from. */
public class SQLiteHelperConfig {
    public Context context;
    public String name;
    public SupportSQLiteOpenHelper.Callback callback;
    public boolean useNoBackupDirectory;
    public boolean allowDataLossOnRecovery;
    public boolean writeAheadLoggingEnabled;
}
