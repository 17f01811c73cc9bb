package unnamed;

import androidx.media3.extractor.heif.HeifExtractor;

/** media3's HeifExtractor; the 1.8.0 one takes no flags. */
public final class HeifStreamExtractor extends ContainerExtractor {
    public HeifStreamExtractor(int flags) {
        // Every instance is built the same, whatever flags holds.
        super(new HeifExtractor());
    }
}
