/*
 * Wraps a lazily created decoder.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import java.io.IOException;
import stepping.Step;

public final class DecodeStep implements Step {
    public final MediaFormat format;
    public MediaCodec codec;

    public DecodeStep(MediaFormat format) {
        this.format = format;
    }

    public MediaCodec codec() throws IOException {
        // Created on the first call and reused after that.
        if (codec == null) {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // No surface, no crypto, and flags 0, which configures the codec as a decoder.
            codec.configure(format, null, null, 0);
        }
        return codec;
    }

    public void release() {
        if (codec != null) codec.release();
        // Setting the field to null lets a later codec() call create a fresh decoder.
        codec = null;
    }
}
