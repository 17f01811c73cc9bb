/*
 * A unit of work for subclasses to supply in run, with a TaskDispatcher field that callers fill
 * in.
 */
package unnamed;

public abstract class QueuedTask {
    public TaskDispatcher dispatcher;

    public abstract void run();
}
