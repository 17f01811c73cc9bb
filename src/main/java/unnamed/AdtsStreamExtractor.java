/*
 * Wraps media3's ADTS extractor, passing flags through, for ContainerExtractor to forward to.
 */
package unnamed;

import androidx.media3.extractor.ts.AdtsExtractor;

public final class AdtsStreamExtractor extends ContainerExtractor {
    public AdtsStreamExtractor(int flags) {
        super(new AdtsExtractor(flags));
    }
}
