package unnamed;

import kotlinx.coroutines.Job;

/** Holds the job whose end RewardCallback kind 4 checks. */
public class JobWatcher {
    /**
     * Null until assigned; nothing here checks it.
     */
    public Job job;
}
