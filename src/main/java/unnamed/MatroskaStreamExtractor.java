/*
 * Wraps media3's MatroskaExtractor, built from the given subtitle parser factory and flags, in a
 * ContainerExtractor.
 */
package unnamed;

import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class MatroskaStreamExtractor extends ContainerExtractor {
    public MatroskaStreamExtractor(SubtitleParser.Factory parserFactory, int flags) {
        super(new MatroskaExtractor(parserFactory, flags));
    }
}
