package unnamed;

import java.util.Locale;

public final class EntryFilter {
    /** Class files are not resources. */
    public static boolean accepts(FilePath path) {
        // Compared in lower case under the root locale, so ".CLASS" is rejected too.
        return !path.path.name().toLowerCase(Locale.ROOT).endsWith(".class");
    }
}
