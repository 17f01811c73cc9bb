package unnamed;

/**
 * Declares one complete(Object) method that reports success as a boolean.
 */
public interface CompletionSink {
    boolean complete(Object value);
}
