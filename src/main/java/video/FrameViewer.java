/*
 * Holds a single no-argument callback fixed at construction, run when a frame is ready.
 */
package video;

/** Shows frames; its callback is told when one is ready. */
public final class FrameViewer {
    public interface Callback {
        void invoke();
    }

    public final Callback callback;

    public FrameViewer(Callback callback) {
        this.callback = callback;
    }
}
