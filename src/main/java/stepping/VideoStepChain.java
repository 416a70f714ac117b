/*
 * Assembles the video steps from the source, timing, target format, codec pool and writer state it
 * is given. build starts from StepChains.join of the read and decode steps, then appends
 * timestamp, format, encode and write steps in that order. Each call makes fresh steps, so chains
 * built from one instance share only the source, pool and writer state.
 */
package stepping;

import android.media.MediaFormat;
import base.Carrier;
import codec.DecodeStep;
import codec.EncodeStep;
import codec.TimestampStep;
import helpers.StepChains;
import input.MediaSource;
import media.TrackKind;
import passthrough.FormatStep;
import passthrough.ReadStep;
import passthrough.WriteStep;
import pools.CodecPool;
import timing.Interpolation;

/** The video transcode chain: read, decode, timestamp, target format, encode, write. */
public final class VideoStepChain {
    private final MediaSource source;
    private final Interpolation interpolation;
    private final MediaFormat format;
    private final CodecPool codecs;
    private final Carrier writerState;

    public VideoStepChain(MediaSource source, Interpolation interpolation, MediaFormat format, CodecPool codecs,
            Carrier writerState) {
        this.source = source;
        this.interpolation = interpolation;
        this.format = format;
        this.codecs = codecs;
        this.writerState = writerState;
    }

    public StepChainBuilder build() {
        TrackKind video = TrackKind.VIDEO;
        // The decoder's format is read from the source's video track each time build runs.
        return StepChains.join(new ReadStep(source, video), new DecodeStep(source.trackFormat(video)))
                .then(new TimestampStep(video, interpolation))
                .then(new FormatStep(format))
                .then(new EncodeStep(codecs, video))
                .then(new WriteStep(writerState, video));
    }
}
