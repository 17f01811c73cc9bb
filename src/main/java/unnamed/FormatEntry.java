package unnamed;

/** A format with its selection reason and the session it belongs to. */
public final class FormatEntry {
    public final StreamFormat format;
    public final int key;
    public final String label;

    public FormatEntry(StreamFormat format, int key, String label) {
        this.format = format;
        this.key = key;
        this.label = label;
    }
}
