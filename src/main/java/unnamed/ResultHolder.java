package unnamed;

/** A boolean shared between callbacks, like Kotlin's Ref.BooleanRef. */
public final class ResultHolder {
    public boolean value;
}
