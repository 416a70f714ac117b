/*
 * Keeps events in memory per TransportTarget and lets callers group several reads and writes under
 * one lock. Every public method is synchronized on the store, and runCritical takes the same
 * monitor, so a section that calls persist, loadEvents or remove re-enters it without blocking,
 * since Java monitors are reentrant.
 */
package persist;

import events.StoredEvent;
import events.TransportTarget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sync.Guard;

/** Stored events per target, in memory; runCritical runs a section under the store's lock. */
public final class EventStore implements Guard {
    /**
     * Each list keeps persist order; a target appears only after its first event.
     */
    private final Map<TransportTarget, List<PersistedEvent>> events = new HashMap<>();
    // The next-request delay of the last successful upload, per target.
    public final Map<TransportTarget, Long> nextRequestDelay = new HashMap<>();

    @Override
    public synchronized <T> T runCritical(CriticalSection<T> section) {
        return section.execute();
    }

    public synchronized void persist(TransportTarget target, StoredEvent event) {
        events.computeIfAbsent(target, t -> new ArrayList<>()).add(new PersistedEvent(event));
    }

    public synchronized List<PersistedEvent> loadEvents(TransportTarget target) {
        // Returns a copy, so callers can iterate while others persist; an unknown target gives an
        // empty list.
        return new ArrayList<>(events.getOrDefault(target, List.of()));
    }

    public synchronized void remove(TransportTarget target, Iterable<PersistedEvent> removed) {
        List<PersistedEvent> list = events.get(target);
        // Removal uses equals, which PersistedEvent does not override, so only the very instances
        // returned by loadEvents match.
        removed.forEach(list::remove);
    }
}
