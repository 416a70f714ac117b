/*
 * Gives access to the event dispatcher whose listeners receive player events.
 */
package app.rendering.slot;

import analytics.EventDispatcher;

public final class PlayerHost {
    public final EventDispatcher eventDispatcher;

    public PlayerHost(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
