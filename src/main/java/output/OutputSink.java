/*
 * Records, per track kind, whether the segment that most recently finished was that kind's final
 * one; each call overwrites the kind's previous flag.
 */
package output;

import java.util.EnumMap;
import media.TrackKind;

/** Per kind, whether the last written segment was the kind's last. */
public final class OutputSink {
    public final EnumMap<TrackKind, Boolean> ended = new EnumMap<>(TrackKind.class);

    public void segmentDone(TrackKind kind, boolean last) {
        ended.put(kind, last);
    }
}
