/*
 * Sends error messages, with their throwable, to Android's log at error level under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class ServiceLogger {
    /**
     * Created once per logger and final, so callers always get the same channel.
     */
    public final Channel errorLog = new Channel();

    public static final class Channel {
        public void log(Throwable error, String message) {
            Log.e("ServiceLogger", message, error);
        }
    }
}
