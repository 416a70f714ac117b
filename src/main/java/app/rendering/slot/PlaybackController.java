/*
 * Keeps the playback clock, which is either standalone or taken from one stream.
 */
package app.rendering.slot;

import java.util.function.LongSupplier;

public final class PlaybackController {
    public LongSupplier clock;
    public SampleStream clockSource;
    /**
     * Stays true until useClockOf picks a stream.
     */
    public boolean usingStandaloneClock = true;

    // A stream's clock is its reading position.
    public void useClockOf(SampleStream stream) {
        // The lambda reads the field on every call, so the clock advances as the stream reads.
        clock = () -> stream.readingPositionUs;
        clockSource = stream;
        usingStandaloneClock = false;
    }
}
