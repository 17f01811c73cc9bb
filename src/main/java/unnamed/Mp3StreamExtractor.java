/*
 * Wraps media3's Mp3Extractor, configured by flags, in a ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.mp3.Mp3Extractor;

public final class Mp3StreamExtractor extends ContainerExtractor {
    public Mp3StreamExtractor(int flags) {
        super(new Mp3Extractor(flags));
    }
}
