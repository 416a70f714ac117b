/*
 * A timing step built from a track kind and an interpolation.
 */
package codec;

import media.TrackKind;
import passthrough.TimingStep;
import timing.Interpolation;

public final class TimestampStep extends TimingStep {
    public TimestampStep(TrackKind kind, Interpolation interpolation) {
        super(kind, interpolation);
    }
}
