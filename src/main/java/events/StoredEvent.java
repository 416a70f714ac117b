/*
 * Carries one stored event: its transport name, its payload, two timestamps, a code, and string
 * metadata read through typed getters.
 */
package events;

import java.util.Map;

public final class StoredEvent {
    public final String transportName;
    public final EncodedData payload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final Map<String, String> metadata;
    public final Integer code;

    public StoredEvent(String transportName, EncodedData payload, Long eventMillis, Long uptimeMillis,
            Map<String, String> metadata, Integer code) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
        this.code = code;
    }

    /**
     * Parses the metadata string: an absent key gives null, "42" gives 42, and a non-numeric value
     * throws NumberFormatException.
     */
    public Integer integerValue(String key) {
        String value = metadata.get(key);
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Gives null for an absent key; the metadata map itself must not be null.
     */
    public String stringValue(String key) {
        return metadata.get(key);
    }
}
