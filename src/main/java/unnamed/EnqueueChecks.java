/*
 * Hands a work chain, with the WorkManager database and configuration, to WorkManager's check of
 * content-URI trigger worker limits.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.EnqueueUtilsKt;

public final class EnqueueChecks {
    public static void verify(WorkDatabase database, Configuration configuration, WorkChain chain) {
        EnqueueUtilsKt.checkContentUriTriggerWorkerLimits(database, configuration, chain);
    }
}
