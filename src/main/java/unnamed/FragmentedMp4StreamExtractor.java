package unnamed;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;

public final class FragmentedMp4StreamExtractor extends ContainerExtractor {
    public static final ExtractorsFactory FACTORY = FragmentedMp4Extractor.FACTORY;

    public FragmentedMp4StreamExtractor(ParserFactory parserFactory, int flags, TimestampAdjuster adjuster, FormatList closedCaptionFormats) {
        super(new FragmentedMp4Extractor(parserFactory, flags, adjuster, null, closedCaptionFormats, null));
    }
}
