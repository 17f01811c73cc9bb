package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    /** The size of a collection, or 10 for other iterables. */
    public static int collectionSizeOrDefault(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    /**
     * Returns a new list with first's elements, then second's; neither input is changed.
     */
    public static <T> List<T> concat(ArrayList<T> first, ArrayList<T> second) {
        return CollectionsKt.plus(first, second);
    }
}
