package unnamed;

/**
 * Holds one mutable ServiceClient reference in a public field.
 */
public final class ConnectionHandler {
    public ServiceClient client;
}
