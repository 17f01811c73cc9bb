package unnamed;

/** Holds the job whose end RewardCallback kind 4 checks. */
public class JobWatcher {
    public JobState job;
}
