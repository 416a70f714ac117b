/*
 * Records the event time per type and then forwards the event to every listener.
 */
package analytics;

import android.os.SystemClock;

import events.EventSink;
import util.ListenerList;

import java.util.HashMap;
import java.util.Map;

/** Sends events to its listeners and keeps the time each event type was last sent. */
public final class EventDispatcher {
    public final ListenerList listeners = new ListenerList();
    public final Map<Integer, Long> eventTimes = new HashMap<>();

    /**
     * elapsedRealtime counts from boot and includes deep sleep, so times never go backwards.
     */
    public long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    public void dispatch(long time, int eventType, EventSink action) {
        // The time is stored before listeners run, so a listener reading eventTimes sees this
        // event; a repeated type overwrites its earlier time.
        eventTimes.put(eventType, time);
        listeners.sendEvent(eventType, action);
    }
}
