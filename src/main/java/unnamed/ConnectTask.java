package unnamed;

/**
 * A QueuedTask whose run connects the ServiceClient it was given.
 */
public final class ConnectTask extends QueuedTask {
    private final ServiceClient client;

    public ConnectTask(ServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.connect();
    }
}
