package unnamed;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

public final class ReaderFactory {
    public final DefaultTsPayloadReaderFactory factory;

    public ReaderFactory(int flags, FormatList closedCaptionFormats) {
        this.factory = new DefaultTsPayloadReaderFactory(flags, closedCaptionFormats);
    }
}
