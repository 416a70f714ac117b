/*
 * A chain step bound to a writer's Carrier, whose sink must be an OutputSink and whose payload a
 * SourceCursor.
 */
package passthrough;

import base.Carrier;
import codec.SourceCursor;
import media.TrackKind;
import output.OutputSink;
import stepping.Step;

/** Writes samples to the writer state's sink; release tells the sink this segment is done. */
public final class WriteStep implements Step {
    public final Carrier state;
    public final TrackKind kind;

    public WriteStep(Carrier state, TrackKind kind) {
        this.state = state;
        this.kind = kind;
    }

    /**
     * Marks this kind's segment ended in the sink, flagged last only when the cursor reports the
     * final source; either cast throws if the carrier holds other types.
     */
    public void release() {
        ((OutputSink) state.sink).segmentDone(kind, ((SourceCursor) state.payload).isLast());
    }
}
