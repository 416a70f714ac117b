/*
 * Builds a map of named feature entries; the kind is fixed at construction and decides which
 * entries the map starts with.
 */
package factory;

import java.util.HashMap;
import java.util.Map;
import orientation.Orientation;

/**
 * Built with a kind. Kind 26 holds a camera's features by name (JPEG_QUALITY, AUTO_FOCUS,
 * FPS_RANGE, ORIENTATION); it starts with the orientation feature.
 */
public final class MultiFactory {
    public final int kind;
    /**
     * A plain HashMap: Camera looks features up by name and gets null when one is absent.
     */
    public final Map<String, Object> entries = new HashMap<>();

    public MultiFactory(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                entries.put("ORIENTATION", new Orientation.Feature());
                break;
            case 27:
                // The engine's audio stretcher: its playback speed (1 = unchanged).
                entries.put("SPEED", 1f);
                break;
            default:
                // Any kind other than 26 or 27 is rejected here, so a built instance always has
                // one of those two kinds.
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    public Orientation.Feature orientationFeature() {
        // A kind 27 instance has no ORIENTATION entry, so this returns null.
        return (Orientation.Feature) entries.get("ORIENTATION");
    }
}
