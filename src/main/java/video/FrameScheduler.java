/*
 * A mutable counter that starts at zero.
 */
package video;

/** Counts frames scheduled but not yet shown. */
public final class FrameScheduler {
    public int pendingFrames;
}
