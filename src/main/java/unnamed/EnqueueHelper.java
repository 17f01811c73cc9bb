package unnamed;

import androidx.work.impl.utils.EnqueueRunnable;

public final class EnqueueHelper {

    /** Writes the chain's work to the database; true when it needs scheduling. */
    public static boolean processContinuation(WorkChain chain) {
        // Runs on the calling thread; the runnable itself is never scheduled.
        return new EnqueueRunnable(chain).addToDatabase();
    }
}
