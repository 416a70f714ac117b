/*
 * Robolectric tests for the segment walker. CaptureConfigBuilder holds a per-track source table
 * and builds one TrackSegment per source, with a step chain chosen by the track mode. Once the
 * current source has no samples, it releases that source and moves to the next. The Src fake
 * records select and release calls and reports samples while its counter is positive. The build
 * test checks the stream settings builder and its missing-field message.
 */
package app.channel;

import static media.TrackKind.AUDIO;
import static media.TrackKind.VIDEO;
import static media.TrackMode.*;
import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.util.Range;
import android.util.Size;
import config.StreamSettings;
import factory.MultiFactory;
import imaging.DynamicRangeSpec;
import input.MediaSource;
import java.util.*;
import media.TrackKind;
import media.TrackMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import output.OutputSink;
import pools.CodecPool;
import resample.Resampler;
import segmenting.*;
import tracking.SegmentLogger;
import transcode.*;

@RunWith(RobolectricTestRunner.class)
public class SegmentsTest {
    /**
     * One shared format serves as every source's track format and every output format.
     */
    static MediaFormat fmt = new MediaFormat();

    static class Src implements MediaSource {
        int samples = 1;
        String calls = "";
        public void selectTrack(TrackKind k) { calls += "select " + k + " "; }
        public void releaseTrack(TrackKind k) { calls += "release " + k + " "; }
        public MediaFormat trackFormat(TrackKind k) { return fmt; }
        public boolean hasSamples(TrackKind k) { return samples > 0; }
    }

    OutputSink sink = new OutputSink();

    /**
     * Builds a walker over the given audio and video sources with both tracks in one mode and the
     * shared format as output. The last two mappings start every track at -1 and 0.
     */
    CaptureConfigBuilder segs(TrackMode mode, List<?> audio, List<?> video) {
        SourceTable t = new SourceTable();
        t.set(AUDIO, audio).set(VIDEO, video);
        TrackMapping all = new TrackMapping().set(AUDIO, mode).set(VIDEO, mode);
        TrackMapping out = new TrackMapping().set(AUDIO, fmt).set(VIDEO, fmt);
        TranscodeEngine e = new TranscodeEngine(t, sink, new CodecPool(), new MultiFactory(27), new Resampler(),
                new SegmentLogger("T"));
        return new CaptureConfigBuilder(t, new ChannelHandle(all, all, out), new PipelineFactoryReference(e), e.logger,
                new TrackMapping(), new TrackMapping().set(AUDIO, -1).set(VIDEO, -1),
                new TrackMapping().set(AUDIO, 0).set(VIDEO, 0));
    }

    String steps(TrackSegment s) {
        String r = "";
        // Joins the simple class names of the chain's steps, each followed by a space, for
        // one-string comparison.
        for (Object o : s.chain.steps) r += o.getClass().getSimpleName() + " ";
        return r;
    }

    @Test
    public void build() {
        Size size = new Size(4, 3);
        Range<Integer> fps = new Range<>(15, 30);
        DynamicRangeSpec sdr = new DynamicRangeSpec(1, 8);
        assertEquals(new StreamSettings(size, size, sdr, 0, fps, null, true),
                new CaptureConfigBuilder(size, size, sdr, 0, fps, null, true).build());
        try {
            // The first, third and fourth arguments are null, giving the three names in the
            // message in that order. The sixth may be null, as it also is in the successful build
            // above.
            new CaptureConfigBuilder(null, size, null, null, fps, null, false).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: resolution dynamicRange sessionType", e.getMessage());
        }
    }

    @Test
    public void walksSourcesToNull() {
        Src a = new Src(), b = new Src();
        var c = segs(PASS_THROUGH, List.of(a, b), List.of());
        // An empty source table has no next segment.
        assertFalse(new CaptureConfigBuilder(new SourceTable(), null, null, null, null, null, null).hasNext(AUDIO));
        assertTrue(c.hasNext(AUDIO));
        TrackSegment first = c.createSegment(AUDIO);
        // While its source still has samples, createSegment returns the same segment.
        assertSame(first, c.createSegment(AUDIO));
        a.samples = 0;
        // With a drained, b still remains, so there is a next segment, and it gets index 1.
        assertTrue(c.hasNext(AUDIO));
        assertEquals(1, c.createSegment(AUDIO).index);
        // a was selected once and released when the walker moved past it.
        assertEquals("select AUDIO release AUDIO ", a.calls);
        assertEquals("ReadStep TimingStep FormatStep WriteStep ", steps(first));
        b.samples = 0;
        // With b drained too, nothing is left: createSegment gives null and the audio track is
        // marked ended in the sink.
        assertFalse(c.hasNext(AUDIO));
        assertNull(c.createSegment(AUDIO));
        assertEquals(true, sink.ended.get(AUDIO));
    }

    @Test
    public void requestedBelowCurrentThrows() {
        var c = segs(PASS_THROUGH, List.of(new Src()), List.of());
        ((TrackMapping) c.implementationOptions).set(AUDIO, 1);
        assertThrows(IllegalStateException.class, () -> c.createSegment(AUDIO));
    }

    @Test
    public void transcodeAndEmptyChains() {
        Src a = new Src();
        var c = segs(TRANSCODE, List.of(a), List.of(a));
        // Transcoding adds decode, timestamp and encode steps; audio gets AudioProcessStep where
        // video gets FormatStep.
        assertEquals("ReadStep DecodeStep TimestampStep AudioProcessStep EncodeStep WriteStep ",
                steps(c.createSegment(AUDIO)));
        assertEquals("ReadStep DecodeStep TimestampStep FormatStep EncodeStep WriteStep ",
                steps(c.createSegment(VIDEO)));
        // Absent and removed tracks get an empty chain that can never advance.
        for (TrackMode mode : List.of(ABSENT, REMOVED)) {
            TrackSegment s = segs(mode, List.of(a), List.of()).createSegment(AUDIO);
            assertEquals(0, s.chain.steps.size());
            assertFalse(s.canAdvance());
        }
    }

    @Test
    public void complementaryOnlyForSameSource() {
        Src a = new Src();
        // When audio and video share one source, creating the audio segment also selects its video
        // track; a different video source leaves b untouched.
        segs(ABSENT, List.of(a), List.of(a)).createSegment(AUDIO);
        assertEquals("select AUDIO select VIDEO ", a.calls);
        Src b = new Src();
        segs(ABSENT, List.of(b), List.of(new Src())).createSegment(AUDIO);
        assertEquals("select AUDIO ", b.calls);
    }
}
