/*
 * A chain step that pairs a track kind with the Interpolation mapping its timestamps; release
 * drops the interpolation but keeps the kind.
 */
package passthrough;

import media.TrackKind;
import stepping.Step;
import timing.Interpolation;

public class TimingStep implements Step {
    public final TrackKind kind;
    public Interpolation interpolation;

    public TimingStep(TrackKind kind, Interpolation interpolation) {
        this.kind = kind;
        this.interpolation = interpolation;
    }

    public void release() {
        interpolation = null;
    }
}
