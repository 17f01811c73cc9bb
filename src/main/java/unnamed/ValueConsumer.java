/*
 * Listener event with two behaviours chosen by which constructor set kind. Kind 0 fills in missing
 * video dimensions on a PlaybackSession's pending format, and kind 1 passes the stored Dimensions
 * to a SizeListener. The object given to invoke must match what its kind casts to.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class ValueConsumer implements ListenerSet.Event<Object> {
    public final int kind;
    public final Dimensions size;

    public ValueConsumer(EventTime context, Dimensions size) {
        this.kind = 0;
        this.size = size;
    }

    @Override
    public final void invoke(Object obj) {
        int mode = this.kind;
        Dimensions size = this.size;
        switch (mode) {
            case 0:
                int width = size.width;
                PlaybackSession session = (PlaybackSession) obj;
                FormatEntry entry = session.pendingFormat;
                if (entry != null) {
                    StreamFormat format = (StreamFormat) entry.format;
                    // Only a width of -1 is patched. A format that already has a width is left
                    // unchanged, and nothing happens when no format is pending.
                    if (format.width == -1) {
                        StreamFormatBuilder builder = format.buildUpon();
                        builder.width = size.width;
                        builder.height = size.height;
                        StreamFormat updatedFormat = new StreamFormat(builder);
                        // A new FormatEntry keeps the old selection reason and session id but
                        // carries the rebuilt format.
                        session.pendingFormat = new FormatEntry(updatedFormat, entry.selectionReason, (String) entry.sessionId);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((SizeListener) obj).onSizeChanged(size);
                return;
        }
    }

    public ValueConsumer(Dimensions size) {
        this.kind = 1;
        this.size = size;
    }
}
