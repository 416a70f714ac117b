/*
 * Gathers what a transcode needs: per-kind sources, the output sink, the codec pool, the stretcher
 * factory, the resampler and the logger, plus its own SegmentClock. The clock is created per
 * engine, so one engine's interpolators never count another engine's segment lengths.
 * EngineCallback reaches the logger through this object.
 */
package transcode;

import factory.MultiFactory;
import output.OutputSink;
import pools.CodecPool;
import resample.Resampler;
import segmenting.SegmentClock;
import segmenting.SourceTable;
import tracking.SegmentLogger;

public final class TranscodeEngine {
    public final SourceTable sources;
    public final OutputSink sink;
    public final CodecPool codecs;
    public final MultiFactory stretcher;
    public final Resampler resampler;
    public final SegmentLogger logger;
    public final SegmentClock clock = new SegmentClock();

    public TranscodeEngine(SourceTable sources, OutputSink sink, CodecPool codecs, MultiFactory stretcher,
            Resampler resampler, SegmentLogger logger) {
        this.sources = sources;
        this.sink = sink;
        this.codecs = codecs;
        this.stretcher = stretcher;
        this.resampler = resampler;
        this.logger = logger;
    }
}
