/*
 * Wraps media3's AMR extractor so ContainerExtractor forwards every call to it.
 */
package unnamed;

import androidx.media3.extractor.amr.AmrExtractor;

public final class AmrStreamExtractor extends ContainerExtractor {
    public AmrStreamExtractor() {
        super(new AmrExtractor());
    }
}
