/*
 * Holds the speed and rate stages for one audio step and drops them on release.
 */
package audio;

import android.media.MediaFormat;
import factory.MultiFactory;
import resample.Resampler;
import stepping.Step;

/** Brings decoded audio to the target format (stretcher: speed, resampler: rate). */
public final class AudioProcessStep implements Step {
    public MultiFactory stretcher;
    public Resampler resampler;
    public MediaFormat format;

    public AudioProcessStep(MultiFactory stretcher, Resampler resampler, MediaFormat format) {
        this.stretcher = stretcher;
        this.resampler = resampler;
        this.format = format;
    }

    /**
     * All three fields become null, so the step must not be used after release.
     */
    public void release() {
        stretcher = null;
        resampler = null;
        format = null;
    }
}
