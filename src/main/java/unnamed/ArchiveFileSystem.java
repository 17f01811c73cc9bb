package unnamed;

import java.util.Map;

import okio.Path;

/** A zip file read through its central directory: entries by path. */
public final class ArchiveFileSystem {
    public final FilePath zipPath;
    public final BaseFileSystem fileSystem;
    /**
     * Keyed by okio Path; it holds every entry the central directory lists.
     */
    public final Map<Path, ArchiveEntry> entries;

    public ArchiveFileSystem(FilePath zipPath, BaseFileSystem fileSystem, Map<Path, ArchiveEntry> entries) {
        this.zipPath = zipPath;
        this.fileSystem = fileSystem;
        this.entries = entries;
    }
}
