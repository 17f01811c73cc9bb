/*
 * Holds a single connection object for a sign-out step.
 */
package unnamed;

public final class SignOutTask {
    public Object connection;
}
