/*
 * Adds an openReadOnly overload for FilePath that unwraps its okio Path and opens it through this
 * forwarding file system.
 */
package unnamed;

import java.io.IOException;

import okio.FileHandle;
import okio.FileSystem;
import okio.ForwardingFileSystem;

/** An okio FileSystem that also opens FilePaths. */
public class BaseFileSystem extends ForwardingFileSystem {
    public BaseFileSystem(FileSystem delegate) {
        super(delegate);
    }

    public FileHandle openReadOnly(FilePath file) throws IOException {
        return openReadOnly(file.path);
    }
}
