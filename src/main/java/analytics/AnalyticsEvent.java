/*
 * Turns a kind code into one call on an analytics listener each time send is given a listener.
 */
package analytics;

import events.EventSink;

/** An analytics event for listeners: kind 22 calls onAnalyticsEvent. */
public final class AnalyticsEvent implements EventSink {
    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void send(Object listener) {
        // Any kind other than 22 sends nothing; for 22 the listener must be an AnalyticsListener,
        // or the cast throws ClassCastException.
        switch (kind) {
            case 22:
                ((AnalyticsListener) listener).onAnalyticsEvent();
                break;
        }
    }
}
