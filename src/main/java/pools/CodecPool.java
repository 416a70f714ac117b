/*
 * Keeps idle MediaCodec instances per track kind for reuse.
 */
package pools;

import android.media.MediaCodec;
import java.util.ArrayDeque;
import java.util.EnumMap;
import media.TrackKind;

public final class CodecPool {
    public final EnumMap<TrackKind, ArrayDeque<MediaCodec>> idle = new EnumMap<>(TrackKind.class);

    public MediaCodec take(TrackKind kind) {
        ArrayDeque<MediaCodec> codecs = idle.get(kind);
        // Null when none is idle or the kind was never given; push and poll both use the head, so
        // the most recently given codec comes out first.
        return codecs == null ? null : codecs.poll();
    }

    public void give(TrackKind kind, MediaCodec codec) {
        idle.computeIfAbsent(kind, k -> new ArrayDeque<>()).push(codec);
    }
}
