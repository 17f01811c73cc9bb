/*
 * Wraps an InterruptibleTask as a Runnable whose owning thread can be recorded in the inherited
 * exclusive-owner slot; run does nothing, and toString reports the wrapped task.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedTask extends AbstractOwnableSynchronizer implements Runnable {
    public final InterruptibleTask task;

    public OwnedTask(InterruptibleTask task) {
        this.task = task;
    }

    public static void setOwner(OwnedTask ownedTask, Thread thread) {
        ownedTask.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return this.task.toString();
    }
}
