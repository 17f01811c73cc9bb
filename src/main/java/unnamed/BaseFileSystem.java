package unnamed;

import java.io.IOException;

import okio.FileSystem;
import okio.ForwardingFileSystem;

/** An okio FileSystem that opens files as RandomAccessHandles. */
public class BaseFileSystem extends ForwardingFileSystem {
    public BaseFileSystem(FileSystem delegate) {
        super(delegate);
    }

    public RandomAccessHandle openReadOnly(FilePath file) throws IOException {
        return new RandomAccessHandle(openReadOnly(file.path));
    }
}
