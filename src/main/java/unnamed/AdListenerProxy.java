/*
 * Declares a callback for a failed ad load, given its error code.
 */
package unnamed;

import android.os.RemoteException;

public interface AdListenerProxy {
    void notifyAdFailedToLoad(int errorCode) throws RemoteException;
}
