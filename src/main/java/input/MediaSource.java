/*
 * Gives per-track access to a media input: select or release a track, read its format, and check
 * for remaining samples.
 */
package input;

import android.media.MediaFormat;
import media.TrackKind;

public interface MediaSource {
    void selectTrack(TrackKind kind);

    void releaseTrack(TrackKind kind);

    MediaFormat trackFormat(TrackKind kind);

    /** Whether the selected track still has samples to read. */
    boolean hasSamples(TrackKind kind);
}
