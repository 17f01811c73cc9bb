/*
 * Wraps media3's OggExtractor in a ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.ogg.OggExtractor;

public final class OggStreamExtractor extends ContainerExtractor {
    public OggStreamExtractor() {
        super(new OggExtractor());
    }
}
