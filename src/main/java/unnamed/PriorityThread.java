/*
 * Thread named "fonts-androidx" that sets itself to priority 10 inside run. setThreadPriority(int)
 * changes the calling thread, so it must happen there, before the Runnable runs.
 */
package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        this.priority = 10;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(this.priority);
        super.run();
    }
}
