package unnamed;

import android.util.Log;

/**
 * Writes ad warnings and their throwable to the log under "Ads".
 */
public final class AdLogger {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
