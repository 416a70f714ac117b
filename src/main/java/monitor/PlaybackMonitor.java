/*
 * Pairs an elapsed playback time in milliseconds with a host whose value starts as a fresh
 * MonitorState.
 */
package monitor;

/** Counts playback time; the host's state holds a MonitorState. */
public final class PlaybackMonitor {
    public long elapsedMs;
    public final Host host = new Host();

    public static final class Host {
        public Object value = new MonitorState();
    }
}
