package unnamed;

/** Stands for Glide's Engine, which RequestContext only holds. */
public final class LoadEngine {
}
