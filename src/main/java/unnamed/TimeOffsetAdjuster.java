/*
 * Owns a media3 TimestampAdjuster created from the first sample's timestamp, in microseconds.
 */
package unnamed;

import androidx.media3.common.util.TimestampAdjuster;

public final class TimeOffsetAdjuster {
    public final TimestampAdjuster adjuster;

    public TimeOffsetAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }
}
