/*
 * A Java entry point to Kotlin's startsWith with optional case folding.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class TextPrefix {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
