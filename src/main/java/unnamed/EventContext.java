package unnamed;

/** Stands for media3's AnalyticsListener.EventTime, which no caller reads. */
public final class EventContext {
}
