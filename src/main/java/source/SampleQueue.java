/*
 * Buffers a stream's timed samples in arrival order and marks when no more will come.
 */
package source;

import java.util.ArrayDeque;

public final class SampleQueue {
    // track indexes the stream's formats.
    public record Sample(long timeUs, int track, Object data) {}

    public final ArrayDeque<Sample> samples = new ArrayDeque<>();
    public boolean ended;
}
