/*
 * A future that code outside it completes.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

/** A future completed from outside with set(value). */
public final class Completer<V> extends CompletableFuture<V> {
    public boolean set(V value) {
        // Returns false if the future is already complete.
        return complete(value);
    }
}
