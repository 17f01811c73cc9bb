package unnamed;

import java.util.WeakHashMap;

/** ViewCompat's per-view map; callers only read it. */
public final class ViewUtils {
    /**
     * Weak keys: an entry goes away once its view is collected.
     */
    public static final WeakHashMap viewMap = new WeakHashMap();
}
