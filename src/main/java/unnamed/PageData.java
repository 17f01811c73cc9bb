package unnamed;

/** A loaded page; PageLoadContinuation only keeps it. */
public final class PageData {
}
