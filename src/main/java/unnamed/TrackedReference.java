package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource, remembered under its key. */
public final class TrackedReference extends WeakReference<Object> {
    public final Object key;

    public TrackedReference(Object key, Object referent, ReferenceQueue<Object> queue) {
        // Once the referent is collected this reference is enqueued, and key says which entry to
        // drop.
        super(referent, queue);
        this.key = key;
    }
}
