/*
 * A shared registry, keyed by pair and kept in insertion order, that each IndexedInterpolator
 * scans.
 */
package segmenting;

import java.util.LinkedHashMap;
import tuples.KeyPair;

public final class SegmentClock {
    public final LinkedHashMap<KeyPair, IndexedInterpolator> interpolators = new LinkedHashMap<>();
}
