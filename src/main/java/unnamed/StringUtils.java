/*
 * Thin static wrappers over Kotlin's text helpers for Java callers.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string helpers, for Java callers. */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Returns the text after the last delimiter, or missing when the delimiter is absent; for
     * example, "a/b/c" with '/' gives "c".
     */
    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static boolean isBlank(String s) {
        return StringsKt.isBlank(s);
    }

    /**
     * The match is case-sensitive, and a limit of 0 means there is no cap on the number of parts.
     */
    public static Iterable<String> split(String s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}
