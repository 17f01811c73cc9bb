package unnamed;

/** Stands for Glide's experiments, which RequestContext only holds. */
public final class MetricsTracker {
}
