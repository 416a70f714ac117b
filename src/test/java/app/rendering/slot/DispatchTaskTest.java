/*
 * Checks that DispatchTask, built from a numeric code or a PlayerHost and a target object, does a
 * different job for each code when run. The jobs covered are issuing an audio session id to a
 * handler thread, sending analytics events to listeners, running a queued message, reopening or
 * refreshing a camera, waiting for a vsync frame, emitting the network type, and sending process
 * lifecycle events. Each test calls run() synchronously and then idles the Robolectric looper
 * involved, so posted work has finished before the assertions. Callbacks append to the shared list
 * got, so whole sequences can be compared.
 */
package app.rendering.slot;

import static camera.CameraState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsListener;
import analytics.EventDispatcher;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.Choreographer;
import androidx.lifecycle.*;
import camera.*;
import core.*;
import flow.StateSink;
import java.time.Duration;
import java.util.*;
import network.ConnectivityWatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import util.*;
import video.VsyncListener;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    final android.app.Application ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for every test method, so this list is always empty when a test
     * starts and holds only that test's callbacks, in arrival order.
     */
    final List<Object> got = new ArrayList<>();
    final Looper main = Looper.getMainLooper();

    @Implements(AudioManager.class)
    public static class NoSession {
        @Implementation
        protected int generateAudioSessionId() {
            return -1;
        }
    }

    /**
     * Builds a registry whose callbacks go through h and are appended to got, then runs the code-0
     * task on it at once. The tests idle h's looper before they check got.
     */
    SessionRegistry session(Handler h) {
        SessionRegistry r = new SessionRegistry(new ThreadHandler(h), got::add);
        new DispatchTask(0, new PlayerContext(r, ctx)).run();
        return r;
    }

    @Test
    public void sessionIdReachesLiveThreadOnly() throws Exception {
        // A real background thread, so its looper can be quit later to test delivery to a dead
        // thread.
        HandlerThread t = new HandlerThread("s");
        t.start();
        Handler h = new Handler(t.getLooper());
        SessionRegistry r = session(h);
        // Drains the background looper, so the posted session-id callback has run before the
        // checks.
        shadowOf(t.getLooper()).idle();
        assertTrue(r.audioSessionId > 0);
        assertEquals(List.of(r.audioSessionId), got);
        // After quit and join, h points at a dead looper. The second session() must add nothing to
        // got, and the empty MessageQueue log shows that nothing was posted to the dead handler.
        t.quit();
        t.join();
        r = session(h);
        assertEquals(1, got.size());
        // The registry still gets its id even though no callback goes out.
        assertNotNull(r.audioSessionId);
        assertTrue(ShadowLog.getLogsForTag("MessageQueue").isEmpty());
    }

    @Test
    @Config(shadows = NoSession.class)
    public void failedSessionIdBecomesZero() {
        SessionRegistry r = session(new Handler(main));
        shadowOf(main).idle();
        // The -1 from the shadow reaches both the callback and the registry field as 0.
        assertEquals(List.of(0), got);
        assertEquals(0, (int) r.audioSessionId);
    }

    @Test
    public void analyticsEventsReachListeners() {
        EventDispatcher d = new EventDispatcher();
        d.listeners.add(new AnalyticsListener() {
            public void onHostEvent() { got.add("host"); }
            public void onReleased() { got.add("released"); }
            public void onAnalyticsEvent() { got.add("event"); }
        });
        new DispatchTask(new PlayerHost(d), 0).run();
        new DispatchTask(9, d.listeners).run();
        // After the first code-9 run there is exactly one subscription, with the single flag 1034,
        // and an event time is recorded for 1034.
        assertEquals(Set.of(1034), d.listeners.subscriptions.iterator().next().flags);
        assertTrue(d.eventTimes.containsKey(1034));
        new DispatchTask(5, d).run();
        new DispatchTask(9, d.listeners).run();
        // The whole list is compared, so an extra, missing or reordered listener call fails the
        // test.
        assertEquals(List.of("host", "event", "released"), got);
    }

    @Test
    public void messageMarkedProcessedEvenOnThrow() {
        // The handler receives the message type and payload, so type 3 with "x" records "3 x".
        QueuedMessage m = new QueuedMessage((type, p) -> got.add(type + " " + p), 3, "x");
        new DispatchTask(new PlayerHost(null), m).run();
        assertEquals(List.of("3 x"), got);
        assertTrue(m.processed);
        // A handler that throws must come out as a RuntimeException whose cause is that same
        // failure, and processed must still be set afterwards.
        PlaybackFailure f = new PlaybackFailure("bad");
        m = new QueuedMessage((type, p) -> { throw f; }, 1, null);
        try {
            new DispatchTask(2, m).run();
            fail();
        } catch (RuntimeException e) {
            assertSame(f, e.getCause());
        }
        assertTrue(m.processed);
    }

    @Test
    public void cameraReopensOrRefreshesByState() {
        CameraManager cm = ctx.getSystemService(CameraManager.class);
        // Registers camera "0" with Robolectric's CameraManager shadow so it can be opened.
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraController c = new CameraController(cm, "0", new Handler(main), List.of());
        // Code 7 before any open leaves no session.
        new DispatchTask(7, new OwnerRef(c)).run();
        assertNull(c.session);
        // Both states must make code 6 reopen the camera. Idling main delivers the open callback,
        // which gives OPENED.
        for (CameraState s : new CameraState[] {PENDING_OPEN, OPENING_WITH_ERROR}) {
            c.state = s;
            new DispatchTask(6, new StateListener(c)).run();
            shadowOf(main).idle();
            assertEquals(OPENED, c.state);
        }
        // Once the camera is OPENED, code 7 creates a session after the looper runs.
        new DispatchTask(7, new OwnerRef(c)).run();
        shadowOf(main).idle();
        assertNotNull(c.session);
        // A camera that is OPENING is left alone by code 6. This is checked without idling.
        c.state = OPENING;
        new DispatchTask(6, new StateListener(c)).run();
        assertEquals(OPENING, c.state);
    }

    @Test
    public void vsyncListenerIsCalledOnNextFrame() {
        VsyncListener v = new VsyncListener(Choreographer.getInstance());
        new DispatchTask(25, v).run();
        // The value stays -1 right after run(), so code 25 only schedules a frame callback.
        assertEquals(-1, v.frameTimeNanos);
        // Advancing the paused main looper by 20 ms lets the frame callback run and set a
        // non-negative frame time.
        shadowOf(main).idleFor(Duration.ofMillis(20));
        assertTrue(v.frameTimeNanos >= 0);
    }

    @Test
    public void networkTypeIsEmitted() {
        StateSink sink = new StateSink();
        ConnectivityWatcher w = new ConnectivityWatcher(ctx, sink);
        // Takes the ConnectivityManager the watcher holds, so its shadow can be configured.
        ConnectivityManager cm = (ConnectivityManager) w.serviceHolder.service;
        // Transport type 1 is NetworkCapabilities.TRANSPORT_WIFI, so code 27 must emit WIFI.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                ShadowNetworkCapabilities.newInstance().addTransportType(1));
        new DispatchTask(27, w).run();
        assertEquals(NetworkTypes.WIFI, sink.value);
        // With no capabilities for the active network, the watcher must emit NONE.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        new DispatchTask(27, w).run();
        assertEquals(NetworkTypes.NONE, sink.value);
    }

    @Test
    public void lifecyclePausesBeforeStopping() {
        ProcessLifecycleOwner o = new ProcessLifecycleOwner(new LifecycleRegistry());
        o.resumedCounter = 1;
        // While resumedCounter is 1 and startedCounter is 0 (the default), code 28 sends no event.
        new DispatchTask(28, o).run();
        assertEquals(List.of(), o.registry.events);
        o.resumedCounter = 0;
        o.startedCounter = 1;
        // When the process is started but not resumed, no stop is sent.
        new DispatchTask(28, o).run();
        assertFalse(o.stopSent);
        o.resumedCounter = 1;
        o.startedCounter = 0;
        new DispatchTask(28, o).run();
        // With startedCounter back at 0, this run sends ON_PAUSE before ON_STOP and sets stopSent.
        // The earlier runs added no events.
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), o.registry.events);
        assertTrue(o.stopSent);
    }
}
