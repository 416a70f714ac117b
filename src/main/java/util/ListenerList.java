/*
 * Keeps listener subscriptions in a copy-on-write set, so sending can iterate safely while others
 * add.
 */
package util;

import app.dispatch.CallbackRunnable;
import events.EventSink;
import events.Subscription;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerList {
    public final CopyOnWriteArraySet<Subscription> subscriptions = new CopyOnWriteArraySet<>();

    public void add(Object listener) {
        subscriptions.add(new Subscription(listener));
    }

    /** Sends the event to every live subscription; flag -1 adds no flag. */
    public void sendEvent(int flag, EventSink event) {
        // Delegates to a new CallbackRunnable that runs at once on the calling thread.
        new CallbackRunnable(subscriptions, flag, event, 10).run();
    }

    public void release() {
        // Marks each subscription released but leaves it in the set.
        for (Subscription s : subscriptions) {
            s.released = true;
        }
    }
}
