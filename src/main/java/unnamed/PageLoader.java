package unnamed;

/** An unidentified library's suspend page loader. */
public final class PageLoader {
    /** Nothing is left to load once resumed: answers the value the continuation was resumed with. */
    public static Object load(PageLoader loader, Object page, int index, PageLoadContinuation continuation) {
        // Clears only the top bit and keeps the lower bits; for example, 0x80000001 becomes 1.
        continuation.state &= Integer.MAX_VALUE;
        return continuation.result;
    }
}
