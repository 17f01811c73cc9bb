package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

/** Active resources held weakly; RunnableTask kind 0 drops those that were collected. */
public final class ReferenceCleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Map<Object, TrackedReference> active = new HashMap<>();

    public synchronized void cleanUp(TrackedReference ref) {
        // Removes the entry only while the key still maps to this ref, so a newer entry for the
        // same key survives.
        active.remove(ref.key, ref);
    }
}
