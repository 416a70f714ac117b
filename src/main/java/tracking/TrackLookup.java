/*
 * Reads a mapping value, giving null instead of TrackMapping's exception when the kind is absent.
 */
package tracking;

import media.TrackKind;
import segmenting.TrackMapping;

public final class TrackLookup {
    public static Object getOrNull(TrackMapping mapping, TrackKind kind) {
        return mapping.has(kind) ? mapping.get(kind) : null;
    }
}
