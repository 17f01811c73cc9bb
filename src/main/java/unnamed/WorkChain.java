/*
 * Extends WorkManager's WorkContinuationImpl and, at construction, captures the manager's
 * database, configuration and schedulers along with this chain's ids.
 */
package unnamed;

import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import java.util.HashSet;
import java.util.List;

/** A WorkContinuationImpl with its manager and ids as fields. */
public class WorkChain extends WorkContinuationImpl {
    public final WorkManagerCore manager;
    public final List<String> ids;

    public WorkChain(WorkManagerImpl workManager, List<? extends WorkRequest> work) {
        super(workManager, work);
        manager = new WorkManagerCore(workManager);
        // The ids are taken once, right after the superclass has built them from the work list.
        ids = getIds();
    }

    /**
     * Copies what prerequisitesFor returns into a new HashSet, so repeated ids appear once and the
     * caller may change the result.
     */
    public static HashSet<String> collectPrerequisiteIds(WorkChain chain) {
        return new HashSet<>(prerequisitesFor(chain));
    }
}
