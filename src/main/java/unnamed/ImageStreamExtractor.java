package unnamed;

import androidx.media3.extractor.bmp.BmpExtractor;
import androidx.media3.extractor.jpeg.JpegExtractor;
import androidx.media3.extractor.png.PngExtractor;

/** JPEG with flags; with a kind, 1 reads PNG and 0 BMP. */
public final class ImageStreamExtractor extends ContainerExtractor {
    public ImageStreamExtractor(int flags) {
        super(new JpegExtractor(flags));
    }

    public ImageStreamExtractor(byte unused, int kind) {
        // Any kind other than 1, not only 0, gives the BMP extractor.
        super(kind == 1 ? new PngExtractor() : new BmpExtractor());
    }
}
