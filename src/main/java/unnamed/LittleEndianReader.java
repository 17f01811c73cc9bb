/*
 * Reads zip records from an okio-buffered source, adding UTF-8 strings of a given byte length and
 * closing the source.
 */
package unnamed;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public final class LittleEndianReader extends ZipSource {
    public LittleEndianReader(Source source) {
        super(Okio.buffer(source));
    }

    public String readString(int byteCount) throws IOException {
        return source.readUtf8(byteCount);
    }

    public void close() throws IOException {
        source.close();
    }
}
