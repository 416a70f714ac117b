/*
 * A chain step whose canRead lets a segment ask whether samples of its kind remain.
 */
package passthrough;

import input.MediaSource;
import media.TrackKind;
import stepping.Step;

/** Reads one kind's samples from a source; a released one reads nothing more. */
public final class ReadStep implements Step {
    public MediaSource source;
    public final TrackKind kind;

    public ReadStep(MediaSource source, TrackKind kind) {
        this.source = source;
        this.kind = kind;
    }

    public boolean canRead() {
        // Release nulls the source, so a released step reports false without touching it;
        // otherwise the source decides.
        return source != null && source.hasSamples(kind);
    }

    public void release() {
        source = null;
    }
}
