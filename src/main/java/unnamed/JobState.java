package unnamed;

import kotlinx.coroutines.Job;

public interface JobState extends Job {
}
