/*
 * Caches its supplier's value in state, which stays null until the first update; each update calls
 * the supplier again.
 */
package ui;

import java.util.function.Supplier;

/** Shows the latest state of its source; update() reads it again. */
public final class Component {
    public Object state;
    private final Supplier<?> source;

    public Component(Supplier<?> source) {
        this.source = source;
    }

    public void update() {
        state = source.get();
    }
}
