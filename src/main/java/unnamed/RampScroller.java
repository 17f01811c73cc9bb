package unnamed;

/** Scroll speed over time: ramps up to 0.5 over 500 ms, and after stopTime on to 1. */
public final class RampScroller {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public long rampDownDuration = 500L;
    public float deltaY;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (stopTime < 0L || now < stopTime) {
            // Example: 250 ms after startTime gives 0.25, and from 500 ms on the value is 0.5.
            return 0.5f * Math.min((now - startTime) / 500f, 1f);
        }
        // At stopTime the value is 1 - stopValue, and it rises to 1 over rampDownDuration.
        return (1f - stopValue) + stopValue * Math.min((now - stopTime) / (float) rampDownDuration, 1f);
    }
}
