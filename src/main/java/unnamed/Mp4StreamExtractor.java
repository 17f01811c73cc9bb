package unnamed;

import androidx.media3.extractor.mp4.Mp4Extractor;

public final class Mp4StreamExtractor extends ContainerExtractor {
    public Mp4StreamExtractor(ParserFactory parserFactory, int flags) {
        super(new Mp4Extractor(parserFactory, flags));
    }
}
