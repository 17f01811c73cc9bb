/*
 * Extends media3's ExtractorsFactory with methods that return ContainerExtractor arrays. The
 * framework's no-argument createExtractors is routed to createDefaultExtractors.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** media3's ExtractorsFactory, whose no-argument call is named createDefaultExtractors here. */
public interface ExtractorSource extends ExtractorsFactory {
    ContainerExtractor[] createDefaultExtractors();

    ContainerExtractor[] createExtractors(Uri uri, Map map);

    @Override
    default Extractor[] createExtractors() {
        return createDefaultExtractors();
    }
}
