/*
 * Turns a kind code into one call on an analytics listener.
 */
package app.rendering.slot;

import analytics.AnalyticsListener;
import events.EventSink;

/** A player event for analytics listeners: kind 20 reports the host event, 28 the release. */
public final class EventAction implements EventSink {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void send(Object listener) {
        // Any kind other than 20 and 28 does nothing; for those two kinds the listener must be an
        // AnalyticsListener, or the cast throws ClassCastException.
        switch (kind) {
            case 20:
                ((AnalyticsListener) listener).onHostEvent();
                break;
            case 28:
                ((AnalyticsListener) listener).onReleased();
                break;
        }
    }
}
