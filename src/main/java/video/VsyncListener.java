/*
 * Stores the latest frame time that Choreographer passes to its vsync callback.
 */
package video;

import android.view.Choreographer;

/** Records the frame time of each vsync it is called back on (-1 before the first). */
public final class VsyncListener implements Choreographer.VsyncCallback {
    public final Choreographer choreographer;
    /**
     * Volatile, so readers on other threads see the newest value.
     */
    public volatile long frameTimeNanos = -1;

    public VsyncListener(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public void onVsync(Choreographer.FrameData data) {
        // Each vsync overwrites the previous time.
        frameTimeNanos = data.getFrameTimeNanos();
    }
}
