package unnamed;

import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;

public final class MatroskaStreamExtractor extends ContainerExtractor {
    public static final ExtractorsFactory FACTORY = MatroskaExtractor.FACTORY;

    public MatroskaStreamExtractor(ParserFactory parserFactory, int flags) {
        super(new MatroskaExtractor(parserFactory, flags));
    }
}
