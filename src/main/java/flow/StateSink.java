/*
 * Keeps only the latest state; each emit overwrites the one before.
 */
package flow;

/** Holds the latest emitted state. */
public final class StateSink {
    /**
     * Volatile, so readers on other threads see the newest value.
     */
    public volatile Object value;

    public void emit(Object state) {
        value = state;
    }
}
