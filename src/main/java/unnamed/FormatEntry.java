package unnamed;

/** A format with its selection reason and the session it belongs to. */
public final class FormatEntry {
    public final StreamFormat format;
    public final int selectionReason;
    public final String sessionId;

    /**
     * Stored as given; nothing here checks sessionId for null.
     */
    public FormatEntry(StreamFormat format, int selectionReason, String sessionId) {
        this.format = format;
        this.selectionReason = selectionReason;
        this.sessionId = sessionId;
    }
}
