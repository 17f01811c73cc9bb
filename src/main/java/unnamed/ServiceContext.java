/*
 * Fails fast with an IllegalStateException when a component is used before its logger has been
 * set.
 */
package unnamed;

public final class ServiceContext {
    public ServiceLogger logger;

    public static void checkInitialized(ServiceLogger logger) {
        // A null logger is taken to mean the component was never created, so the check throws
        // instead of returning.
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
