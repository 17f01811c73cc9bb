package unnamed;

import java.io.IOException;

import okio.FileHandle;
import okio.Source;

/** An open okio FileHandle. */
public final class RandomAccessHandle {
    private final FileHandle handle;

    public RandomAccessHandle(FileHandle handle) {
        this.handle = handle;
    }

    public long size() throws IOException {
        return handle.size();
    }

    public Source sourceAt(long position) throws IOException {
        return handle.source(position);
    }

    public void close() throws IOException {
        handle.close();
    }
}
