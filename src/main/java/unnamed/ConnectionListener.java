package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Holds a replaceable callback that receives a ConnectionResult when a connection fails.
 */
public final class ConnectionListener {
    public Callback callback;

    public interface Callback {
        void onConnectionFailed(ConnectionResult status);
    }
}
