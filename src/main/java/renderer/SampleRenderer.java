/*
 * A sample stream whose end can also be forced by a position limit.
 */
package renderer;

import app.rendering.slot.SampleStream;

public class SampleRenderer extends SampleStream {
    /**
     * MAX_VALUE keeps the extra test false until a real end position is set.
     */
    public long finalStreamEndPositionUs = Long.MAX_VALUE;

    // A final stream also ends at its end position.
    @Override
    public boolean isEnded() {
        return super.isEnded() || streamIsFinal && readingPositionUs >= finalStreamEndPositionUs;
    }
}
