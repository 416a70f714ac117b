/*
 * Carries an EventHandler that is fixed at construction for later delivery.
 */
package app.dispatch;

// Holds the caller's EventHandler that kind 0 delivers to.
public final class DispatchHolder {
    public final EventHandler handler;

    public DispatchHolder(EventHandler handler) {
        this.handler = handler;
    }
}
