package unnamed;

/** Holds the video format waiting to be reported. */
public final class PlaybackSession {
    public FormatEntry pendingFormat;
}
