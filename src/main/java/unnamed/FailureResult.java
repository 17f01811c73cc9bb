package unnamed;

/** Kotlin's failed Result: holds what was thrown in place of a value. */
public final class FailureResult {
    /**
     * The thrown value takes the place of the result; nothing else is kept.
     */
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
