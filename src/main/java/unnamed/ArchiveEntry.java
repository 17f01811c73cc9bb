package unnamed;

/** A zip entry: its path under the archive root and the offset of its local header. */
public final class ArchiveEntry {
    public final FilePath path;
    /**
     * Byte offset of the entry's local header from the start of the zip file.
     */
    public final long offset;

    public ArchiveEntry(FilePath path, long offset) {
        this.path = path;
        this.offset = offset;
    }
}
