package unnamed;

/** A mutable slot; kind 12 holds the wrapper of an open SQLite database. */
public final class ValueHolder {
    public final int kind;
    /**
     * Untyped; readers cast according to kind.
     */
    public Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
