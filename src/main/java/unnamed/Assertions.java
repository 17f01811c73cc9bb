/*
 * Throws checked IOException without a throws clause, and marks unreachable when branches.
 */
package unnamed;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;

public final class Assertions {
    /** Throws an IOException, which callers written in Kotlin don't declare. */
    public static void fail(String message) {
        // Choosing RuntimeException as T lets the call compile unchecked, while the IOException
        // itself is what gets thrown.
        Assertions.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
