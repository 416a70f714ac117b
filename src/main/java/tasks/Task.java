/*
 * Defers a supplier until execute, then stores its result in the outcome; each execute calls the
 * supplier again and overwrites the value.
 */
package tasks;

import java.util.function.Supplier;

/** Work whose result lands in its Outcome when executed. */
public final class Task {
    public final Outcome outcome = new Outcome();
    private final Supplier<?> work;

    public Task(Supplier<?> work) {
        this.work = work;
    }

    public void execute() {
        outcome.value = work.get();
    }
}
