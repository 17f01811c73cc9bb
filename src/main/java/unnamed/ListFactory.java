/*
 * Turns a String array into a read-only Kotlin list for Java code; the private constructor blocks
 * instances.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf for Java callers. */
public final class ListFactory {
    private ListFactory() {
    }

    public static List<String> listOf(String[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
