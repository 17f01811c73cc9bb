/*
 * Wraps a java.io.File as a FilePath built from okio's Path for the same file.
 */
package unnamed;

import java.io.File;

import okio.Path;

public final class PathFactory {
    public static FilePath fromFile(File file) {
        return new FilePath(Path.get(file));
    }
}
