/*
 * Wraps media3's AC-4 extractor so ContainerExtractor forwards every call to it.
 */
package unnamed;

import androidx.media3.extractor.ts.Ac4Extractor;

public final class Ac4StreamExtractor extends ContainerExtractor {
    public Ac4StreamExtractor() {
        super(new Ac4Extractor());
    }
}
