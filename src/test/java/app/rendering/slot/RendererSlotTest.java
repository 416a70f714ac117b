/*
 * Exercises RendererSlot, which is built from two SampleStreams: s, whose release flag is
 * pendingPrimaryRelease, and t, whose flag is pendingSecondaryRelease. The tests cover starting a
 * pending stream by reselection state, releasing a stream and the playback clock, applying track
 * selections, deciding when a replacement may start, counting owned streams, releasing disabled
 * ones, and marking a stream final. Each test gets fresh fields: queues a and b, each holding one
 * sample and already ended, and streams s and t in state 1 on them with the AAC format and stream
 * info "p0". Assertions check return codes along with the streams' fields and lifecycle logs.
 */
package app.rendering.slot;

import static org.junit.Assert.*;

import java.util.List;
import media.SampleStreamHandle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import renderer.SampleRenderer;
import selection.TrackSelectionArray;
import selection.TrackSelectionResult;
import source.SampleQueue;
import text.TextRenderer;

@RunWith(RobolectricTestRunner.class)
public class RendererSlotTest {
    static final SampleStreamHandle AAC = new SampleStreamHandle("audio/aac");
    final SampleQueue a = queue(), b = queue();
    final PlaybackController pc = new PlaybackController();
    final SampleStream s = on(new SampleStream(), a), t = on(new SampleStream(), b);
    final RendererSlot slot = new RendererSlot(s, t, 0);

    /**
     * Sets ended up front, so reading the single sample exhausts the queue.
     */
    static SampleQueue queue() {
        SampleQueue q = new SampleQueue();
        q.samples.add(new SampleQueue.Sample(10, 0, "hi"));
        q.ended = true;
        return q;
    }

    /**
     * Puts the stream in state 1 and points it at q with only the AAC format and stream info "p0",
     * which later shows up in "disabled p0".
     */
    static <T extends SampleStream> T on(T s, SampleQueue q) {
        s.state = 1;
        s.replaceStream(new SampleStreamHandle[] {AAC}, q, 0, 0, "p0");
        return s;
    }

    /**
     * previous links a configuration to the one before it, which isReadyToReplace inspects.
     */
    static RendererConfiguration cfg(SampleQueue q, RendererConfiguration p) {
        RendererConfiguration c = new RendererConfiguration();
        c.sampleStreams = new SampleQueue[] {q};
        c.previous = p;
        return c;
    }

    @Test
    public void startPendingStream() {
        // At reselectionState 3 only s is started (state 2). A second call still leaves s at 2 and
        // t at 1.
        slot.reselectionState = 3;
        slot.startPendingStream();
        slot.startPendingStream();
        assertTrue(s.state == 2 && t.state == 1);
        s.state = 1;
        // At state 4, t is started instead and s stays at 1. t logs "started" once.
        slot.reselectionState = 4;
        slot.startPendingStream();
        assertEquals(1, s.state);
        assertEquals(List.of("started"), t.lifecycle);
    }

    @Test
    public void release() {
        // Makes s the clock source, so releasing s must give the clock back.
        pc.useClockOf(s);
        s.state = 2;
        s.read();
        // Releasing t, which is not the clock source, leaves s as the clock source.
        slot.release(t, pc);
        assertSame(s, pc.clockSource);
        slot.release(s, pc);
        // The repeated release adds no lifecycle entries: stop and disable happen once, and every
        // stream field is cleared.
        slot.release(s, pc);
        assertEquals(List.of("stopped", "disabled p0"), s.lifecycle);
        assertTrue(s.state == 0 && s.formatHolder.isEmpty() && s.sampleQueue == null);
        assertTrue(s.streamFormats == null && s.streamInfo == null && !s.streamIsFinal);
        // Releasing the clock source switches the controller to its standalone clock and drops the
        // stream's clock.
        assertTrue(pc.usingStandaloneClock && pc.clock == null && pc.clockSource == null);
        // A stream that is neither s nor t is rejected.
        assertThrows(IllegalStateException.class, () -> slot.release(new SampleStream(), pc));
    }

    @Test
    public void processTrackSelection() {
        SampleStreamHandle o = new SampleStreamHandle("audio/opus");
        TrackSelectionResult on = new TrackSelectionResult(new TrackSelectionArray(AAC, o));
        TrackSelectionResult off = new TrackSelectionResult(new TrackSelectionArray[1]);
        // The queue that s already reads, with an enabling selection, returns 1.
        assertEquals(1, slot.processTrackSelection(s, cfg(a, null), on, pc));
        assertThrows(NullPointerException.class,
                () -> slot.processTrackSelection(s, cfg(null, null), on, pc));
        // A different queue with an all-null selection returns 3 and moves s to b with no formats.
        assertEquals(3, slot.processTrackSelection(s, cfg(b, null), off, pc));
        assertTrue(s.sampleQueue == b && s.streamFormats.length == 0);
        RendererConfiguration c = cfg(a, null);
        c.startPositionUs = 1000;
        c.positionOffset = 500;
        c.info.id = "p1";
        // The reading position is start plus offset: 1000 + 500 = 1500. The formats come from the
        // selection and the info from the configuration, and the call returns 3.
        assertEquals(3, slot.processTrackSelection(s, c, on, pc));
        assertArrayEquals(new SampleStreamHandle[] {AAC, o}, s.streamFormats);
        assertTrue(s.sampleQueue == a && s.readingPositionUs == 1500 && s.streamInfo == "p1");
        RendererSlot.setStreamOffset(s, 0);
        // Once setStreamOffset has marked s final, switching to b returns 0.
        assertEquals(0, slot.processTrackSelection(s, cfg(b, null), off, pc));
        s.read();
        slot.pendingPrimaryRelease = true;
        // After s has read its sample, a pending primary release makes the call disable s (logged
        // with info p1), reset it, clear the flag and return 1.
        assertEquals(1, slot.processTrackSelection(s, cfg(b, null), off, pc));
        assertEquals(List.of("disabled p1", "reset"), s.lifecycle);
        assertFalse(slot.pendingPrimaryRelease);
        slot.reselectionState = 2;
        // Reselection state 2 also returns 1, with s first re-enabled on a.
        assertEquals(1, slot.processTrackSelection(on(s, a), cfg(b, null), on, pc));
    }

    @Test
    public void isReadyToReplace() {
        RendererConfiguration old = cfg(a, null), next = cfg(a, old);
        // A null stream, or one the slot does not own, counts as ready.
        assertTrue(slot.isReadyToReplace(next, null));
        assertTrue(slot.isReadyToReplace(next, new SampleStream()));
        // s still reads a, the queue of a configuration with no previous one, so it is not ready.
        assertFalse(slot.isReadyToReplace(cfg(a, null), s));
        // A configuration on a queue that s does not read is ready.
        assertTrue(slot.isReadyToReplace(cfg(b, old), s));
        old.sampleStreams[0] = b;
        next.info.followedByTransition = old.prepared = true;
        old.startPositionUs = 15;
        assertTrue(slot.isReadyToReplace(next, on(new TextRenderer(), a)));
        // With a transition from a prepared previous configuration starting at 15, s is ready only
        // once its reading position reaches 15. The TextRenderer on a is ready straight away.
        assertFalse(slot.isReadyToReplace(next, s));
        s.readingPositionUs = 15;
        assertTrue(slot.isReadyToReplace(next, s));
        s.readingPositionUs = 0;
        s.read();
        // After s reads its ended sample, it is ready even for a configuration on its own queue.
        assertTrue(slot.isReadyToReplace(cfg(a, null), s));
    }

    @Test
    public void ownedCountsAndFlags() {
        // getOwnedSample returns the slot's stream that reads the configuration's queue. It gives
        // null for a null configuration, a null queue or a queue neither stream reads.
        assertNull(slot.getOwnedSample(null));
        assertNull(slot.getOwnedSample(cfg(null, null)));
        assertNull(slot.getOwnedSample(cfg(queue(), null)));
        assertSame(t, slot.getOwnedSample(cfg(b, null)));
        assertEquals(2, slot.activeCount());
        s.state = 0;
        slot.pendingPrimaryRelease = slot.pendingSecondaryRelease = true;
        // With s at state 0, this resets s and clears only the primary flag. The secondary flag
        // stays because t is still in state 1.
        slot.releaseDisabledStreams();
        assertEquals(List.of("reset"), s.lifecycle);
        assertTrue(!slot.pendingPrimaryRelease && slot.pendingSecondaryRelease);
        assertEquals(1, slot.activeCount());
        // At reselectionState 0 the slot is neither reselecting nor active. State 3 counts as
        // reselecting and state 4 as having an active stream.
        assertFalse(slot.isReselecting() || slot.hasActiveStream());
        slot.reselectionState = 3;
        assertTrue(slot.isReselecting() && !slot.hasActiveStream());
        slot.reselectionState = 4;
        assertTrue(slot.hasActiveStream());
    }

    @Test
    public void setStreamOffset() {
        SampleRenderer r = on(new SampleRenderer(), queue());
        r.sampleQueue.ended = false;
        // Offset 10 marks the stream final. Its queue has not ended, so isEnded stays false until
        // its only sample is read.
        RendererSlot.setStreamOffset(r, 10);
        assertTrue(r.streamIsFinal && !r.isEnded());
        r.read();
        assertTrue(r.isEnded());
    }
}
