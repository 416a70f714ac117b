/*
 * A Runnable carrying a target, a value and a kind chosen at construction.
 */
package util;

import core.SessionRegistry;

/** A value bound to its target; kind 0 delivers a session id to the registry's receiver. */
public final class BoundTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public BoundTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 0 do nothing when run.
        switch (kind) {
            // The target must be a SessionRegistry and the value an Integer, or the casts throw.
            case 0:
                ((SessionRegistry) target).receiver.accept((Integer) value);
                break;
        }
    }
}
