/*
 * Borrows an encoder from a pool and returns it.
 */
package codec;

import android.media.MediaCodec;
import media.TrackKind;
import pools.CodecPool;
import stepping.Step;

public final class EncodeStep implements Step {
    public final CodecPool pool;
    public final TrackKind kind;
    public MediaCodec codec;

    public EncodeStep(CodecPool pool, TrackKind kind) {
        this.pool = pool;
        this.kind = kind;
        // The codec is taken when the step is built.
        codec = pool.take(kind);
    }

    public void release() {
        if (codec != null) pool.give(kind, codec);
        // Setting the field to null stops a second release from returning the codec twice.
        codec = null;
    }
}
