/*
 * Wraps an okio Path; resolve appends a child segment and wraps the result in a new FilePath.
 */
package unnamed;

import okio.Path;

/** An okio Path. */
public final class FilePath {
    public final Path path;

    public FilePath(Path path) {
        this.path = path;
    }

    public FilePath resolve(String child) {
        return new FilePath(path.resolve(child));
    }
}
