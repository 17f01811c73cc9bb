package unnamed;

import kotlin.text.StringsKt;

public final class TextSearch {
    public static boolean contains(String text, String other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** The last index of other in text, or -1; defaultsMask only says both options are defaults. */
    public static int lastIndexOf(int defaultsMask, String text, String other) {
        // Case-sensitive search, backward from the last character.
        return StringsKt.lastIndexOf(text, other, StringsKt.getLastIndex(text), false);
    }
}
