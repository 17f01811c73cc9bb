/*
 * A callback that receives the new Dimensions whenever a size changes.
 */
package unnamed;

public interface SizeListener {
    void onSizeChanged(Dimensions size);
}
