package unnamed;

import java.util.Collection;

/** A registration that removes itself from owner when run (RunnableTask kind 14). */
public final class CallbackEntry {
    /**
     * The collection that holds this entry; running the entry removes it from here.
     */
    public Collection<CallbackEntry> owner;
}
