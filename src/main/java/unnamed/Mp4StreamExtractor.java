/*
 * Wraps media3's Mp4Extractor, built from the given subtitle parser factory and flags, in a
 * ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class Mp4StreamExtractor extends ContainerExtractor {
    public Mp4StreamExtractor(SubtitleParser.Factory parserFactory, int flags) {
        super(new Mp4Extractor(parserFactory, flags));
    }
}
