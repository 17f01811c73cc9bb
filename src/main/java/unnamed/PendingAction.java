/*
 * A callback with no arguments and no result; what it does is up to each implementer.
 */
package unnamed;

public interface PendingAction {
    void execute();
}
