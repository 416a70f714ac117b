/*
 * Tracks one listener's state; the flag set is concurrent, so several threads can add flags to it,
 * while the two booleans are plain fields.
 */
package events;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// One listener's subscription: the flags of the events it got, whether it was notified or released.
public final class Subscription {
    public boolean released;
    public final Set<Integer> flags = ConcurrentHashMap.newKeySet();
    public boolean notified;
    public final Object listener;

    public Subscription(Object listener) {
        this.listener = listener;
    }
}
