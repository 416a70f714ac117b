/*
 * Tests DispatchTask, whose integer kind picks what is done to the target object; the helper
 * builds one and runs it synchronously. Each test pairs kinds with the target type they expect and
 * checks the target's state afterwards. Cases cover null handling, futures, monitor timeouts, UI
 * updates, frame counts, a countdown, cache cleanup, loader and thread shutdown, and a frame
 * scheduler.
 */
package app.rendering.slot;

import static org.junit.Assert.*;

import android.os.HandlerThread;
import android.widget.TextView;
import cache.*;
import concurrent.*;
import frames.*;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.*;
import loader.LoadTask;
import monitor.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pool.EntryPool;
import sync.CountdownTask;
import tasks.*;
import video.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTargetsTest {
    static void run(int k, Object t) {
        new DispatchTask(k, t).run();
    }

    @Test
    public void nullChecksTaskAndGate() {
        Outcome o = new Outcome();
        // Kind 3 throws NullPointerException while the outcome's value is null; kind 26 throws it
        // for a null target.
        assertThrows(NullPointerException.class, () -> run(3, o));
        assertThrows(NullPointerException.class, () -> run(26, null));
        o.value = new ResourceOwner();
        run(3, o);
        run(26, new core.Monitor());
        Task t = new Task(() -> 1);
        // Kind 4 runs the task's supplier and stores 1 in its outcome.
        run(4, t);
        assertEquals(1, t.outcome.value);
        tracking.UpdateGate g = new tracking.UpdateGate();
        g.pending = true;
        // Kind 99 clears the gate's pending flag.
        run(99, g);
        assertFalse(g.pending);
    }

    @Test
    public void futuresAndMonitor() throws Exception {
        PendingFuture<String> p = new PendingFuture<>(() -> "x");
        // Kinds 8 and 12 cancel the future, including a scheduled one an hour out.
        run(8, p);
        assertTrue(p.isCancelled());
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        Future<?> s = ex.schedule(() -> {}, 1, TimeUnit.HOURS);
        run(12, s);
        assertTrue(s.isCancelled());
        ex.shutdown();
        Completer<Object> c = new Completer<>();
        // Kind 11 completes the completer with a null result.
        run(11, c);
        assertTrue(c.isDone());
        assertNull(c.get());
        PlaybackMonitor m = new PlaybackMonitor();
        MonitorState st = (MonitorState) m.host.value;
        // Below the limit, kind 10 leaves timeoutReached false; at 300000 ms elapsed it sets it
        // and resets elapsedMs to 0.
        run(10, m);
        assertFalse(st.timeoutReached);
        m.elapsedMs = 300000L;
        run(10, m);
        assertTrue(st.timeoutReached);
        assertEquals(0L, m.elapsedMs);
    }

    @Test
    public void updatesAndFrames() {
        ui.Component c = new ui.Component(() -> 7);
        // Kind 13 stores the supplier's 7 as state, kind 21 sets the view's text, and kind 23
        // calls the viewer callback once.
        run(13, c);
        assertEquals(7, c.state);
        TextView v = new TextView(RuntimeEnvironment.getApplication());
        run(21, new display.ViewUpdater(v, () -> "hi"));
        assertEquals("hi", "" + v.getText());
        int[] calls = {0};
        run(23, new FrameViewer(() -> calls[0]++));
        assertEquals(1, calls[0]);
        FrameScheduler f = new FrameScheduler();
        f.pendingFrames = 2;
        // Kind 24 drops pendingFrames by one, from 2 to 1.
        run(24, f);
        assertEquals(1, f.pendingFrames);
    }

    @Test
    public void countdown() {
        int[] done = {0};
        CountdownTask c = new CountdownTask(2, () -> done[0]++);
        // The callback fires only on the run that brings the count of 2 to zero.
        run(14, c);
        assertEquals(0, done[0]);
        run(14, c);
        assertEquals(1, done[0]);
        // A run past zero records an IllegalStateException instead of firing again.
        run(14, c);
        assertEquals(1, done[0]);
        assertTrue(c.error instanceof IllegalStateException);
        c.released = true;
        run(14, c);
        // Once released, a run leaves remaining at -1.
        assertEquals(-1, c.remaining);
    }

    @Test
    public void cacheAndEntries() throws Exception {
        CacheStore store = new CacheStore();
        Entry e = new Entry(0);
        store.entries.put(0, e);
        // Kind 15 nulls each entry's value and empties the store's map.
        run(15, store);
        assertNull(e.value);
        assertTrue(store.entries.isEmpty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CacheWriter w = new CacheWriter(out);
        w.write(5);
        // Kind 16 closes the writer, and the byte written before reaches the stream.
        run(16, w);
        assertTrue(w.closed);
        assertArrayEquals(new byte[] {5}, out.toByteArray());
        ResourceOwner r = new ResourceOwner();
        EntryPool p = new EntryPool();
        r.entries.put(1, e = new Entry(1));
        p.entries.put(2, new Entry(2));
        // Kinds 17 and 19 null the entry values; the runs after the maps are set to null must not
        // throw.
        run(17, r);
        run(19, p);
        assertNull(e.value);
        assertNull(p.entries.get(2).value);
        r.entries = p.entries = null;
        run(17, r);
        run(19, p);
    }

    @Test
    public void loadTaskAndThread() throws Exception {
        LoadTask l = new LoadTask();
        // Kind 18 cancels the load task and counts its latch down to 0.
        run(18, l);
        assertTrue(l.canceled);
        assertEquals(0, l.finished.getCount());
        HandlerThread ht = new HandlerThread("t");
        ht.start();
        // getLooper blocks until the thread's looper exists, so kind 20 can quit it and the thread
        // ends.
        ht.getLooper();
        run(20, ht);
        ht.join(5000);
        assertFalse(ht.isAlive());
    }

    @Test
    public void scheduler() {
        List<String> log = new ArrayList<>();
        Registry reg = new Registry();
        Scheduler s = new Scheduler(reg, () -> log.add("prep"));
        FrameKey a = new FrameKey(), b = new FrameKey();
        reg.entries.put(a, new FrameEntry(() -> log.add("a")));
        reg.entries.put(b, new FrameEntry(() -> log.add("b")));
        s.selectedKeys = Set.of(b, new FrameKey());
        // Kind 22 runs the prepare step, then only selected keys found in the registry; the
        // unknown key is skipped.
        run(22, s);
        s.selectedKeys = null;
        // A null selection runs the prepare step and then every registered entry.
        run(22, s);
        assertEquals(Arrays.asList("prep", "b", "prep", "a", "b"), log);
    }
}
