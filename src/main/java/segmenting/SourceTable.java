/*
 * A TrackMapping whose values are per-kind source lists.
 */
package segmenting;

import java.util.List;
import media.TrackKind;
import tracking.TrackLookup;

/** The sources (input.MediaSource) of each track kind, in play order. */
public final class SourceTable extends TrackMapping {
    public List<?> sourcesOf(TrackKind kind) {
        // Returns null rather than throwing for a kind with no sources.
        return (List<?>) TrackLookup.getOrNull(this, kind);
    }
}
