/*
 * Reads little-endian shorts, ints and longs from an okio BufferedSource, skips bytes and demands
 * buffered bytes. Each IOException is rethrown unchecked, so callers need no throws clause.
 */
package unnamed;

import java.io.IOException;

import okio.BufferedSource;

/** Little-endian reads from an okio BufferedSource; IOExceptions pass through undeclared. */
public class ZipSource {
    public final BufferedSource source;

    public ZipSource(BufferedSource source) {
        this.source = source;
    }

    public short readShortLe() {
        try {
            return source.readShortLe();
        } catch (IOException e) {
            // Writing throw before the call lets the compiler treat the branch as ending, so no
            // return value is needed after it.
            throw Assertions.sneakyThrow(e);
        }
    }

    public int readIntLe() {
        try {
            return source.readIntLe();
        } catch (IOException e) {
            throw Assertions.sneakyThrow(e);
        }
    }

    public long readLongLe() {
        try {
            return source.readLongLe();
        } catch (IOException e) {
            throw Assertions.sneakyThrow(e);
        }
    }

    public void skip(long byteCount) {
        try {
            source.skip(byteCount);
        } catch (IOException e) {
            throw Assertions.sneakyThrow(e);
        }
    }

    /** Buffers byteCount bytes, so that buffered() tells how many of them were read. */
    public void require(long byteCount) {
        try {
            source.require(byteCount);
        } catch (IOException e) {
            throw Assertions.sneakyThrow(e);
        }
    }

    public long buffered() {
        // Counts bytes fetched into the source's buffer but not yet consumed. After a successful
        // require(n) this is at least n, because okio's require throws EOFException when fewer
        // bytes remain.
        return source.getBuffer().size();
    }
}
