/*
 * A ContainerExtractor around a new media3 FlvExtractor, which takes no options.
 */
package unnamed;

import androidx.media3.extractor.flv.FlvExtractor;

public final class FlvStreamExtractor extends ContainerExtractor {
    public FlvStreamExtractor() {
        super(new FlvExtractor());
    }
}
