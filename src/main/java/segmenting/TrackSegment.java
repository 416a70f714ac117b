/*
 * Ties a track kind and a segment index to the step chain that processes it, and asks that chain's
 * read step whether it can go on.
 */
package segmenting;

import base.StepChain;
import media.TrackKind;
import passthrough.ReadStep;

public final class TrackSegment {
    public final TrackKind type;
    public final int index;
    public final StepChain chain;

    public TrackSegment(TrackKind type, int index, StepChain chain) {
        this.type = type;
        this.index = index;
        this.chain = chain;
    }

    /** True while the chain's read step still has samples to read; an empty chain reads none. */
    public boolean canAdvance() {
        for (Object step : chain.steps) {
            // Only the first ReadStep decides; later ones are ignored, and a chain without one
            // reports false.
            if (step instanceof ReadStep read) return read.canRead();
        }
        return false;
    }

    public String toString() {
        // Names the chain by its name field for logs.
        return "TrackSegment(" + type + ", " + index + ", " + chain.name + ")";
    }
}
