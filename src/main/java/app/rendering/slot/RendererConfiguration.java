/*
 * Describes one renderer setup: its sample queues, the setup before it, and a start position with
 * an offset.
 */
package app.rendering.slot;

import source.SampleQueue;

public final class RendererConfiguration {
    public static final class Info {
        public Object id;
        public boolean followedByTransition;
    }

    public SampleQueue[] sampleStreams;
    public RendererConfiguration previous;
    public final Info info = new Info();
    public long startPositionUs;
    public long positionOffset;
    public boolean prepared;

    // In renderer time.
    public long getStartPosition() {
        // For example, a start of 1,000,000 with an offset of 500,000 gives 1,500,000.
        return startPositionUs + positionOffset;
    }
}
