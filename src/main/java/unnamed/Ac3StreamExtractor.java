/*
 * Wraps media3's AC-3 extractor so ContainerExtractor forwards every call to it.
 */
package unnamed;

import androidx.media3.extractor.ts.Ac3Extractor;

public final class Ac3StreamExtractor extends ContainerExtractor {
    public Ac3StreamExtractor() {
        super(new Ac3Extractor());
    }
}
