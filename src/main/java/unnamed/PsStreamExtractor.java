/*
 * Wraps media3's PsExtractor in a ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.ts.PsExtractor;

public final class PsStreamExtractor extends ContainerExtractor {
    public PsStreamExtractor() {
        super(new PsExtractor());
    }
}
