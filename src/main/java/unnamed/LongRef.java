package unnamed;

/** A long shared with a lambda, like Kotlin's Ref.LongRef. */
public final class LongRef {
    public long value;
}
