package unnamed;

/** Something a TargetWrapper can wrap. */
public interface WrapTarget {
}
