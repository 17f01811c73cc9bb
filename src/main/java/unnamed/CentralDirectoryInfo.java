package unnamed;

/** Where a zip's central directory starts and how many entries it holds. */
public final class CentralDirectoryInfo {
    /**
     * Length in bytes of the zip comment after the end record.
     */
    public final int commentLength;
    public final long entryCount;
    /**
     * Byte offset of the directory from the start of the file.
     */
    public final long offset;

    public CentralDirectoryInfo(int commentLength, long entryCount, long offset) {
        this.commentLength = commentLength;
        this.entryCount = entryCount;
        this.offset = offset;
    }
}
