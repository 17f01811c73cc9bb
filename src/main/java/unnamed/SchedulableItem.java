/*
 * Declares no methods; it only marks the types that implement it.
 */
package unnamed;

public interface SchedulableItem {
}
