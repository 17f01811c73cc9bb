/*
 * Throws an IllegalStateException whose message wraps the subject between a prefix and a suffix.
 */
package unnamed;

public final class StateErrors {
    /**
     * This method never returns normally; for example, ("x", "Bad ", "!") throws with the message
     * "Bad x!".
     */
    public static void fail(Object subject, String prefix, String suffix) {
        throw new IllegalStateException(prefix + subject + suffix);
    }
}
