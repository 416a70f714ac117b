/*
 * Wraps one value that release drops.
 */
package cache;

/** A cached value; release() drops it. */
public final class Entry {
    public Object value;

    public Entry(Object value) {
        this.value = value;
    }

    public void release() {
        value = null;
    }
}
