/*
 * Wraps a FragmentManager so that pending fragment transactions can be run immediately.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public final class TransactionManager {
    private final FragmentManager manager;

    public TransactionManager(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The allowStateLoss argument is not passed on; the call runs the manager's own
     * executePendingTransactions.
     */
    public void executePendingTransactions(boolean allowStateLoss) {
        manager.executePendingTransactions();
    }
}
