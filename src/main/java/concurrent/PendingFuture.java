/*
 * A FutureTask that runs work given at construction.
 */
package concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** A runnable future whose result is pending until it runs or is cancelled. */
public final class PendingFuture<V> extends FutureTask<V> {
    public PendingFuture(Callable<V> work) {
        super(work);
    }
}
