package unnamed;

/** A client of a bound service; its tasks run one at a time through dispatcher. */
public abstract class ServiceClient {
    /**
     * Declared as Object; callers cast it to the dispatcher they expect.
     */
    public Object dispatcher;

    public abstract void connect();
}
