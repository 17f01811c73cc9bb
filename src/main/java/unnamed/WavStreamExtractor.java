/*
 * Wraps media3's WAV extractor as a ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.wav.WavExtractor;

public final class WavStreamExtractor extends ContainerExtractor {
    public WavStreamExtractor() {
        super(new WavExtractor());
    }
}
