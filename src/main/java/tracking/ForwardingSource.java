/*
 * Wraps a MediaSource and reports track selection, release and format lookups to an EngineCallback
 * around each delegated call.
 */
package tracking;

import android.media.MediaFormat;
import input.MediaSource;
import media.TrackKind;
import transcode.EngineCallback;

public final class ForwardingSource implements MediaSource {
    public final MediaSource source;
    public final EngineCallback callback;

    public ForwardingSource(MediaSource source, EngineCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    public void selectTrack(TrackKind kind) {
        // The callback runs first, so a throwing callback stops the selection from reaching the
        // source.
        callback.invoke("select " + kind);
        source.selectTrack(kind);
    }

    public void releaseTrack(TrackKind kind) {
        callback.invoke("release " + kind);
        source.releaseTrack(kind);
    }

    public MediaFormat trackFormat(TrackKind kind) {
        MediaFormat format = source.trackFormat(kind);
        // The format is reported after it is fetched, then returned unchanged.
        callback.invoke(format);
        return format;
    }

    public boolean hasSamples(TrackKind kind) {
        // Sample checks pass straight through, unreported.
        return source.hasSamples(kind);
    }
}
