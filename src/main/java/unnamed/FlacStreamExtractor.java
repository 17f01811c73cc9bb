/*
 * A ContainerExtractor around a new media3 FlacExtractor with default flags.
 */
package unnamed;

import androidx.media3.extractor.flac.FlacExtractor;

public final class FlacStreamExtractor extends ContainerExtractor {
    public FlacStreamExtractor() {
        super(new FlacExtractor());
    }
}
