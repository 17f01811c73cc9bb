/*
 * Holds one WrapTarget instance.
 */
package unnamed;

public final class TargetWrapper {
    public final WrapTarget target;

    public TargetWrapper(WrapTarget target) {
        this.target = target;
    }
}
