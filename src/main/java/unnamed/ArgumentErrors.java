/*
 * Throws IllegalArgumentException with the message; never returns normally.
 */
package unnamed;

public final class ArgumentErrors {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
