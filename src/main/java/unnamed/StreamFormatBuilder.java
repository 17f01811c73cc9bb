package unnamed;

import androidx.media3.common.Format;

/** media3's Format.Builder with the size as fields, applied when a StreamFormat is built. */
public final class StreamFormatBuilder {
    public final Format.Builder builder;
    public int width;
    public int height;

    public StreamFormatBuilder(Format format) {
        // Starts from format's fields; the size is copied into plain fields.
        this.builder = format.buildUpon();
        this.width = format.width;
        this.height = format.height;
    }
}
