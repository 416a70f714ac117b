/*
 * Wraps a StoredEvent so the store can match and remove it by identity.
 */
package persist;

import events.StoredEvent;

public final class PersistedEvent {
    public final StoredEvent event;

    public PersistedEvent(StoredEvent event) {
        this.event = event;
    }
}
