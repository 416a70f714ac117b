/*
 * Immutable wire record for one request. It holds the wall and uptime clock values, the client
 * descriptor, the numeric or named source, its event records and a tier. RequestBatch serializes
 * it through its public fields.
 */
package wire;

import java.util.List;

/** The events of one transport name: logSource when the name is a number, else logSourceName. */
public final class RequestEntry {
    public final long wallTime;
    public final long uptime;
    public final ClientDescriptor client;
    /**
     * Boxed so it can be null when the name is not a number; RequestBatch then leaves the key out.
     */
    public final Integer logSource;
    public final String logSourceName;
    public final List<EventRecord> events;
    public final ServiceTier tier;

    public RequestEntry(long wallTime, long uptime, ClientDescriptor client, Integer logSource,
            String logSourceName, List<EventRecord> events, ServiceTier tier) {
        this.wallTime = wallTime;
        this.uptime = uptime;
        this.client = client;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.events = events;
        this.tier = tier;
    }
}
