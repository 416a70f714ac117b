/*
 * Stores one value per track kind in an EnumMap; set replaces and returns the mapping for
 * chaining, and get throws for an absent kind.
 */
package segmenting;

import java.util.EnumMap;
import java.util.NoSuchElementException;
import media.TrackKind;

/** One value per track kind; get fails for a kind that has none. */
public class TrackMapping {
    public final EnumMap<TrackKind, Object> values = new EnumMap<>(TrackKind.class);

    public boolean has(TrackKind kind) {
        return values.containsKey(kind);
    }

    public Object get(TrackKind kind) {
        // Presence is tested rather than null, so a kind set to null returns null instead of
        // throwing.
        if (!has(kind)) throw new NoSuchElementException("No value for " + kind);
        return values.get(kind);
    }

    public TrackMapping set(TrackKind kind, Object value) {
        values.put(kind, value);
        return this;
    }
}
