/*
 * Volatile, so a flag set on one thread is seen by readers on others.
 */
package tracking;

/** Marks whether an update is still awaited. */
public final class UpdateGate {
    public volatile boolean pending;
}
