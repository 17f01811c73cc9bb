/*
 * Captures a WorkManagerImpl's database, configuration and scheduler list once, as final fields,
 * for enqueue code to use.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;

/** The parts of a WorkManagerImpl that enqueueing uses. */
public final class WorkManagerCore {
    public final WorkDatabase database;
    public final Configuration configuration;
    public final List<Scheduler> schedulers;

    public WorkManagerCore(WorkManagerImpl workManager) {
        // The values are read at construction; they are not looked up again later.
        database = workManager.getWorkDatabase();
        configuration = workManager.getConfiguration();
        schedulers = workManager.getSchedulers();
    }
}
