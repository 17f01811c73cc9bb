package unnamed;

import java.util.ArrayDeque;

/** Runs queued tasks in order; current is the one running. */
public final class TaskDispatcher {
    public final Object queue = new ArrayDeque<QueuedTask>();
    public Object current;

    @SuppressWarnings("unchecked")
    public void startNext() {
        // An empty queue sets current to null, which leaves the dispatcher idle.
        QueuedTask next = ((ArrayDeque<QueuedTask>) queue).poll();
        current = next;
        if (next != null) {
            next.run();
        }
    }
}
