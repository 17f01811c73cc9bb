/*
 * Builds an immutable media3 Format from a StreamFormatBuilder and can turn it back into a builder
 * for edits.
 */
package unnamed;

import androidx.media3.common.Format;

/** A media3 Format, width at hand; -1 when unset. */
public final class StreamFormat {
    public final Format format;
    public final int width;

    public StreamFormat(StreamFormatBuilder builder) {
        // The builder's width and height fields replace whatever size the wrapped Format.Builder
        // held.
        this.format = builder.builder.setWidth(builder.width).setHeight(builder.height).build();
        // The width is read back from the built Format, so it matches what media3 stored.
        this.width = format.width;
    }

    /**
     * Starts a new builder from this format, with its width and height copied into fields.
     */
    public StreamFormatBuilder buildUpon() {
        return new StreamFormatBuilder(format);
    }
}
