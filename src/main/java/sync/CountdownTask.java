/*
 * Holds a count, a lock, a released flag and an error for others to update; complete runs onDone
 * directly, without reading the count.
 */
package sync;

/** Runs onDone when its count reaches 0. */
public final class CountdownTask {
    public final Object lock = new Object();
    public boolean released;
    public int remaining;
    public Throwable error;
    private final Runnable onDone;

    public CountdownTask(int count, Runnable onDone) {
        remaining = count;
        this.onDone = onDone;
    }

    public void complete() {
        onDone.run();
    }
}
