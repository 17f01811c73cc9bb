package unnamed;

/** A connection to a remote API client; process() sends what waited for the connection. */
public abstract class ClientConnection {
    /**
     * The client this connection works through.
     */
    public RemoteClient client;

    public abstract void process();
}
