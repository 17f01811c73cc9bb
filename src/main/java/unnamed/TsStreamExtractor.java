/*
 * Builds a media3 TsExtractor from the given mode, flags, subtitle parser factory and payload
 * reader factory.
 */
package unnamed;

import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

public final class TsStreamExtractor extends ContainerExtractor {
    public TsStreamExtractor(int mode, int flags, SubtitleParser.Factory parserFactory, TimeOffsetAdjuster adjuster, DefaultTsPayloadReaderFactory readerFactory) {
        // The adjuster comes from the wrapping TimeOffsetAdjuster, and the timestamp search window
        // is the library default.
        super(new TsExtractor(mode, flags, parserFactory, adjuster.adjuster, readerFactory,
                TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES));
    }
}
