/*
 * Holds three untyped fields whose meaning depends on the caller.
 */
package base;

/**
 * A three-field holder: a segment writer's state (sink, payload, extra) or an HTTP request (URL,
 * batch, API key).
 */
public final class Carrier {
    public Object sink;
    public Object payload;
    public Object extra;

    /**
     * Leaves all three fields null.
     */
    public Carrier() {}

    public Carrier(Object sink, Object payload, Object extra) {
        this.sink = sink;
        this.payload = payload;
        this.extra = extra;
    }
}
