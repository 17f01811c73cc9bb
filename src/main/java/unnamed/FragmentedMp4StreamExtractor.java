/*
 * Wraps media3's FragmentedMp4Extractor with the given subtitle parser factory, flags, timestamp
 * adjuster and closed-caption formats.
 */
package unnamed;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class FragmentedMp4StreamExtractor extends ContainerExtractor {
    public FragmentedMp4StreamExtractor(SubtitleParser.Factory parserFactory, int flags, TimestampAdjuster adjuster, FormatList closedCaptionFormats) {
        // The two nulls leave out a side-loaded track and an extra emsg track output.
        super(new FragmentedMp4Extractor(parserFactory, flags, adjuster, null, closedCaptionFormats, null));
    }
}
