/*
 * canHandle says whether an item fits, and schedule turns a request into a task.
 */
package unnamed;

public interface Scheduler {
    boolean canHandle(SchedulableItem item);

    ScheduledTask schedule(ScheduleRequest request);
}
