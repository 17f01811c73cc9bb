/*
 * Wraps media3's WebP or AVIF extractor as a ContainerExtractor, depending on the kind.
 */
package unnamed;

import androidx.media3.extractor.avif.AvifExtractor;
import androidx.media3.extractor.webp.WebpExtractor;

/** Kind 1 reads WebP, kind 0 AVIF. */
public final class StillImageExtractor extends ContainerExtractor {
    public StillImageExtractor(int kind) {
        // Any kind other than 1 falls through to AVIF.
        super(kind == 1 ? new WebpExtractor() : new AvifExtractor());
    }
}
