/*
 * Shifts each source's timestamps by the summed lastUs of the earlier-indexed, same-kind
 * interpolators registered in its SegmentClock.
 */
package segmenting;

import media.TrackKind;
import timing.Interpolation;

/** Places a source's samples after those of the earlier sources of the same kind. */
public final class IndexedInterpolator implements Interpolation {
    public final int index;
    public final SegmentClock clock;
    public final TrackKind type;
    public long lastUs;

    public IndexedInterpolator(int index, SegmentClock clock, TrackKind type) {
        this.index = index;
        this.clock = clock;
        this.type = type;
    }

    public long interpolate(long timeUs) {
        // lastUs keeps the largest time seen, so an out-of-order sample never shrinks a source's
        // length.
        lastUs = Math.max(lastUs, timeUs);
        long start = 0;
        // With video sources 0 and 1 at lastUs 5000000 and 3000000, index 2 maps 100 to 8000100.
        for (IndexedInterpolator other : clock.interpolators.values()) {
            if (other.type == type && other.index < index) start += other.lastUs;
        }
        return start + timeUs;
    }
}
