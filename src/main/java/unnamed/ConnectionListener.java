package unnamed;

public final class ConnectionListener {
    public Callback callback;

    public interface Callback {
        void onConnectionFailed(ConnectionStatus status);
    }
}
