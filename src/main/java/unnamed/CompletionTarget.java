package unnamed;

/**
 * Declares one complete(Object) method that reports success as a boolean.
 */
public interface CompletionTarget {
    boolean complete(Object value);
}
