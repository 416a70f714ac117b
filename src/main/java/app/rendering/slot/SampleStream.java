/*
 * Reads samples from a queue and tracks the reading position and the formats seen. It also records
 * lifecycle callbacks as strings. replaceStream must run before read, because it supplies the
 * queue and the format table. End of stream needs the queue's end mark, an empty queue and the
 * final flag.
 */
package app.rendering.slot;

import java.util.ArrayList;
import java.util.HashSet;
import media.SampleStreamHandle;
import source.SampleQueue;

public class SampleStream {
    public int state;
    // The formats read so far.
    public final HashSet<SampleStreamHandle> formatHolder = new HashSet<>();
    public SampleQueue sampleQueue;
    public SampleStreamHandle[] streamFormats;
    public boolean streamIsFinal;
    public Object streamInfo;
    // In renderer time: sample time plus offsetUs.
    public long readingPositionUs;
    public long offsetUs;
    public final ArrayList<String> lifecycle = new ArrayList<>();

    public void replaceStream(SampleStreamHandle[] formats, SampleQueue queue, long startPositionUs,
            long offsetUs, Object id) {
        streamFormats = formats;
        sampleQueue = queue;
        // The position starts at startPositionUs as given; the offset is added only to the times
        // of samples read later.
        readingPositionUs = startPositionUs;
        this.offsetUs = offsetUs;
        streamInfo = id;
        // A replaced stream is never final until streamIsFinal is set again.
        streamIsFinal = false;
    }

    public SampleQueue.Sample read() {
        // poll gives null on an empty queue, which leaves the position and formatHolder unchanged.
        SampleQueue.Sample sample = sampleQueue.samples.poll();
        if (sample != null) {
            // For example, a sample at 2,000 with an offset of 1,000 puts the reading position at
            // 3,000.
            readingPositionUs = sample.timeUs() + offsetUs;
            // The sample's track indexes streamFormats; an index outside the array throws
            // ArrayIndexOutOfBoundsException. The set keeps each format once.
            formatHolder.add(streamFormats[sample.track()]);
        }
        return sample;
    }

    public boolean hasReadStreamToEnd() {
        // An ended queue that still holds samples has not been read to the end.
        return sampleQueue.ended && sampleQueue.samples.isEmpty();
    }

    public boolean isEnded() {
        return streamIsFinal && hasReadStreamToEnd();
    }

    public void onStarted() {
        lifecycle.add("started");
    }

    public void onStopped() {
        lifecycle.add("stopped");
    }

    public void onDisabled() {
        lifecycle.add("disabled " + streamInfo);
    }

    public void reset() {
        // Only the position is zeroed; the queue, formats and offset stay as they were.
        readingPositionUs = 0;
        lifecycle.add("reset");
    }
}
