package unnamed;

import androidx.media3.extractor.avi.AviExtractor;

public final class AviStreamExtractor extends ContainerExtractor {
    public AviStreamExtractor(int flags, ParserFactory parserFactory) {
        super(new AviExtractor(flags, parserFactory));
    }
}
