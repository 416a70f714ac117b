/*
 * Wraps the callback that a registry runs when it dispatches this entry.
 */
package frames;

/** A registered frame callback. */
public final class FrameEntry {
    public final Runnable callback;

    public FrameEntry(Runnable callback) {
        this.callback = callback;
    }
}
