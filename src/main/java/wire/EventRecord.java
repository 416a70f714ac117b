/*
 * One logged event: wall-clock and uptime times in milliseconds, an optional code, a payload as
 * protobuf bytes or JSON text, a timezone offset and connection info.
 */
package wire;

public final class EventRecord {
    public final long eventMillis;
    public final Integer code;
    public final long uptimeMillis;
    public final byte[] proto;
    public final String json;
    public final long tzOffset;
    public final ConnectionInfo connection;

    public EventRecord(long eventMillis, Integer code, long uptimeMillis, byte[] proto, String json,
            long tzOffset, ConnectionInfo connection) {
        this.eventMillis = eventMillis;
        this.code = code;
        this.uptimeMillis = uptimeMillis;
        // The array is stored as given, not copied, so later changes by the caller show through.
        this.proto = proto;
        this.json = json;
        this.tzOffset = tzOffset;
        this.connection = connection;
    }
}
