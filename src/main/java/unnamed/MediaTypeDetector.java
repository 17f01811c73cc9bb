/*
 * Forwards to media3's FileTypes: one method maps a MIME type, the other a URI, to a FileTypes
 * constant.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.FileTypes;

/** media3's FileTypes guesses; -1 when unknown. */
public final class MediaTypeDetector {
    public static int inferTypeFromMime(String mimeType) {
        return FileTypes.inferFileTypeFromMimeType(mimeType);
    }

    public static int inferTypeFromUri(Uri uri) {
        return FileTypes.inferFileTypeFromUri(uri);
    }
}
