package unnamed;

/** A file system (a BaseFileSystem or an ArchiveFileSystem) and a root path in it. */
public final class FileSystemRoot {
    /**
     * Untyped, so both kinds of file system fit one holder.
     */
    public final Object fileSystem;
    public final FilePath root;

    public FileSystemRoot(Object fileSystem, FilePath root) {
        this.fileSystem = fileSystem;
        this.root = root;
    }
}
