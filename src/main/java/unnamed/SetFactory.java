/*
 * Builds a read-only set of strings from an array through Kotlin's setOf.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Kotlin's setOf for Java callers. */
public final class SetFactory {
    private SetFactory() {
    }

    public static Set<String> setOf(String[] elements) {
        // Kotlin's setOf keeps the array's order, and a duplicate element is kept only once.
        return SetsKt.setOf(elements);
    }
}
