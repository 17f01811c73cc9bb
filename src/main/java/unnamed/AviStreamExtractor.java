package unnamed;

import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.text.SubtitleParser;

/**
 * Wraps media3's AVI extractor, passing flags and the subtitle parser factory through, for
 * ContainerExtractor to forward to.
 */
public final class AviStreamExtractor extends ContainerExtractor {
    public AviStreamExtractor(int flags, SubtitleParser.Factory parserFactory) {
        super(new AviExtractor(flags, parserFactory));
    }
}
